/*
 * Turns an image Uri into a downscaled, EXIF-rotated bitmap and writes it to a file.
 * compressToFile builds the output path, opens the stream and calls decodeSampledBitmap. That
 * method reads the bounds and fits them into the limits while keeping the aspect ratio. It then
 * decodes with a sample size from calculateInSampleSize, scales onto a canvas of the fitted size
 * and applies the orientation. Decode errors are logged and yield null, and then nothing is
 * written.
 */
package app.chat.im

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import app.log2.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ImageCompressor {
    companion object {
        /**
         * Creates the parent directory if it is missing. With a non-empty fileName the output is
         * parentPath/fileName.extension. Otherwise the source name without its last extension is
         * used, so photo.png saved as JPEG becomes photo.jpeg.
         */
        fun buildOutputPath(context: Context?, parentPath: String, uri: Uri, extension: String, fileName: String?): String {
            val outDir = File(parentPath)
            if (!outDir.exists()) {
                outDir.mkdirs()
            }
            var name = fileName
            if (TextUtils.isEmpty(fileName)) {
                val fn = File(FileUtils2.getFileName(context, uri)).name
                name = FileUtils2.splitFileName(fn)[0]
            }
            return outDir.absolutePath + File.separator + name + "." + extension
        }

        fun decodeSampledBitmap(context: Context?, uri: Uri, maxWidth: Float, maxHeight: Float, config: Bitmap.Config): Bitmap? {
            try {
                val path = FileUtils2.getRealPath(context, uri)

                val options = BitmapFactory.Options()
                // The first pass reads the bounds only, so no pixel memory is allocated; the sizes
                // land in outWidth and outHeight.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                var height = options.outHeight
                var width = options.outWidth
                // Negative bounds mean the header read failed, so the whole image is decoded just
                // to get its size.
                if (width < 0 || height < 0) {
                    val bmp = BitmapFactory.decodeFile(path)
                    width = bmp.width
                    height = bmp.height
                }

                val widthF = width.toFloat()
                val heightF = height.toFloat()
                val widthRatio = widthF / heightF
                val desiredWidth: Int
                val desiredHeight: Int
                // Fits the image inside the limits while keeping its ratio: portrait images are
                // bound by maxHeight, the rest by maxWidth. With 3000 limits, 4000x6000 has a
                // ratio of 0.667 and becomes 2000x3000. Images within both limits keep their size.
                if (heightF > maxHeight || widthF > maxWidth) {
                    if (widthRatio < 1) {
                        desiredWidth = (maxHeight * widthRatio).toInt()
                        desiredHeight = maxHeight.toInt()
                    } else {
                        desiredHeight = (maxWidth / widthRatio).toInt()
                        desiredWidth = maxWidth.toInt()
                    }
                } else {
                    desiredWidth = width
                    desiredHeight = height
                }

                // Must run while options still hold the bounds from the first pass, because the
                // real decode overwrites outWidth and outHeight.
                options.inSampleSize = calculateInSampleSize(options, desiredWidth, desiredHeight)
                options.inJustDecodeBounds = false
                options.inPurgeable = true
                options.inInputShareable = true
                options.inTempStorage = ByteArray(16 * 1024)

                var tempBitmap: Bitmap? = BitmapFactory.decodeFile(path, options)
                // If decoding by path yields null, the same file is retried through a stream with
                // the same options.
                if (tempBitmap == null) {
                    FileInputStream(path).let {
                        tempBitmap = BitmapFactory.decodeStream(it, null, options)
                        it.close()
                    }
                }

                val bitmap = tempBitmap ?: return null
                val canvas: Canvas
                // The canvas has the fitted dimensions, and the matrix scales the sampled bitmap
                // to fill it. Example: 6000x4000 fitted to 3000x2000 and decoded with sample size
                // 2 gives outWidth 3000, so ratioX is 1.
                val scaledBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, config)

                val ratioX = desiredWidth / options.outWidth.toFloat()
                val ratioY = desiredHeight / options.outHeight.toFloat()

                val scaleMatrix = Matrix()
                scaleMatrix.setScale(ratioX, ratioY, 0f, 0f)

                canvas = Canvas(scaledBitmap ?: throw NullPointerException())
                canvas.setMatrix(scaleMatrix)
                // FILTER_BITMAP_FLAG smooths the scaling done by the matrix.
                canvas.drawBitmap(bitmap, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))

                // Rotate according to the EXIF orientation of the source image
                val exif = ExifInterface(path)
                // Any orientation other than the three rotations, including the default 0, leaves
                // the matrix as identity.
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                val matrix = Matrix()
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90f)
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180f)
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270f)
                }

                // Makes a filtered copy through the rotation matrix. For 90 or 270 degrees, width
                // and height swap.
                return Bitmap.createBitmap(
                        scaledBitmap,
                        0, 0,
                        scaledBitmap.width, scaledBitmap.height,
                        matrix,
                        true)
            } catch (e: OutOfMemoryError) {
                Logger.e(e.message)
            } catch (e: FileNotFoundException) {
                Logger.e(e.message)
            } catch (e: IOException) {
                Logger.e(e.message)
            } catch (e: Exception) {
                Logger.e(e.message)
            }
            return null
        }

        /**
         * Starts from the smaller of the rounded height and width ratios, then grows until the
         * pixel cap holds. Example: 6000x4000 requested as 3000x2000 gives 2, and 24,000,000/4 is
         * within the 12,000,000 cap.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            if (height > reqHeight || width > reqWidth) {
                val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
                val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
                inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio

            }
            val totalPixels = (width * height).toFloat()
            val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

            // Keep sampling down until the decoded pixel count is at most twice the requested one
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++
            }

            return inSampleSize
        }

        fun compressToFile(context: Context?,
                           imageUri: Uri,
                           maxWidth: Float,
                           maxHeight: Float,
                           compressFormat: Bitmap.CompressFormat,
                           bitmapConfig: Bitmap.Config,
                           quality: Int,
                           parentPath: String,
                           fileName: String): File {
            // The lowercased enum name is the extension, so JPEG gives jpeg.
            val extension = compressFormat.name.lowercase()

            val filePath = buildOutputPath(context, parentPath, imageUri, extension, fileName)

            var out: FileOutputStream? = null
            try {
                // The output file is opened before decoding, so it exists even when decoding
                // returns null and nothing is written.
                out = FileOutputStream(filePath)
                val bitmap = decodeSampledBitmap(context, imageUri, maxWidth, maxHeight, bitmapConfig)
                bitmap?.compress(compressFormat, quality, out)

            } catch (e: FileNotFoundException) {
                Logger.e(e.message)
            } finally {
                if (out != null) {
                    try {
                        out.close()
                    } catch (e: IOException) {
                        Logger.e(e.message)
                    }

                }
            }

            // Returns the File for the path whether or not the write succeeded. A
            // FileNotFoundException is only logged.
            return File(filePath)
        }
    }
}
