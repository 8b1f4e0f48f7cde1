// Replacement for the image crop library's face detection result, handed to the main thread as DispatchTask 14.
package crop;

import android.graphics.Matrix;
import android.media.FaceDetector;

import com.droid4you.util.cropimage.CropImage;

public final class FaceDetectionResult {
    public final CropImage cropImage;
    public final FaceDetector.Face[] faces;
    public final int faceCount;
    public final float scale;
    public final Matrix imageMatrix;

    public FaceDetectionResult(CropImage cropImage, FaceDetector.Face[] faces, int faceCount, float scale, Matrix imageMatrix) {
        this.cropImage = cropImage;
        this.faces = faces;
        this.faceCount = faceCount;
        this.scale = scale;
        this.imageMatrix = imageMatrix;
    }
}
