// Stand-in for android-upload-service UploadInfo: carries nothing the app reads.
package net.gotev.uploadservice;

public class UploadInfo {
}
