// Stand-in for android-upload-service ServerResponse: carries nothing the app reads.
package net.gotev.uploadservice;

public class ServerResponse {
}
