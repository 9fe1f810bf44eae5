// Stand-in for android-upload-service UploadNotificationConfig: no notification is shown.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
