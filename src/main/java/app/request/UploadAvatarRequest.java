package app.request;

/**
 * 上传头像/图片：multipart upload to /api/fs, the same as FileUploadRequest.
 */
public class UploadAvatarRequest extends FileUploadRequest {

    public UploadAvatarRequest(String filePath) {
        super(filePath);
    }
}
