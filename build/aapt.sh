#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (classes into target/classes, test-only ones into target/test-classes),
# then has Debian's aapt build R for the app and every library package, and the resource package Robolectric reads.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/aapt
res=() packages=()
unpack() { # aar, classes dir
  local dir=$t/aar/$(dirname "${1#*/repository/}" | tr / .)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  fi
  if [ "$2" = $t/classes ]; then
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
compile=$(cat $t/aar-compile.txt)
for aar in ${compile//:/ }; do unpack "$aar" $t/classes; done
for aar in $(tr : ' ' < $t/aar-test.txt); do
  case ":$compile:" in *":$aar:"*) ;; *) unpack "$aar" $t/test-classes ;; esac
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J $t/generated-sources/aapt -F $t/resources.ap_ --extra-packages "$extra"
