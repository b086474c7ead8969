/*
 * Downloads an image at full size through Glide and writes it as a JPEG into a subfolder of the
 * public Pictures directory. It can add the file to the MediaStore gallery, and it asks the media
 * scanner to index it. run blocks on the download, and GlideLoader.startDownload gives it its own
 * thread. saveBitmap sets outputFile, and run checks it to choose between onBitmapLoaded and
 * onLoadFailed.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadImageService implements Runnable {

  private Context context;
  private String imageUrl;
  private boolean saveToGallery;
  private String fileName;
  /**
   * Stays null until run has saved a bitmap through saveBitmap.
   */
  private File outputFile;

  private ImageLoadListener listener;

  public DownloadImageService(Context context, String imageUrl, boolean saveToGallery, String fileName, ImageLoadListener listener) {
    this.imageUrl = imageUrl;
    this.listener = listener;
    this.context = context;
    this.saveToGallery = saveToGallery;
    this.fileName = fileName;
  }

  @Override
  public void run() {
    try {
      FutureTarget<Bitmap> target = Glide.with(context)
              .asBitmap()
              .load(imageUrl)
              .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
      // Blocks until Glide delivers the bitmap or fails. A failure surfaces as an exception and is
      // passed to onLoadFailed below.
      Bitmap bitmap = target.get();
      if (bitmap != null) {
        saveBitmap(context, bitmap);
      }

      // outputFile.exists() is the success test, which keeps run silent after saveBitmap has
      // already reported a write failure.
      if (listener != null && bitmap != null && outputFile.exists()) {
        listener.onBitmapLoaded(bitmap);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (listener != null)
        listener.onLoadFailed(e);
    }
  }

  private void saveBitmap(final Context context, Bitmap bitmap) {
    // Save this bitmap to a file.
    File downLoaderDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
    // Here fileName names the subfolder, as in Pictures/<fileName>/. The field is reused just
    // below for the file's own timestamp name, such as <millis>.jpg.
    File folderFile = new File(downLoaderDir, fileName);
    if (!folderFile.exists()) {
      folderFile.mkdirs();
    }
    fileName = System.currentTimeMillis() + ".jpg";
    outputFile = new File(folderFile, fileName);
    FileOutputStream fos = null;
    IOException error = null;
    try {
      fos = new FileOutputStream(outputFile);
      // Quality 100 keeps maximum JPEG quality. Write errors are reported to the listener and the
      // partial file is removed, so run does not report success.
      if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
        throw new IOException("JPEG encoding failed");
      }
      fos.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      error = e;
    } catch (IOException e) {
      e.printStackTrace();
      error = e;
    } finally {
      try {
        if (fos != null)
          fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (error != null) {
      outputFile.delete();
      if (listener != null)
        listener.onLoadFailed(error);
      return;
    }

    // A failed gallery insertion is only logged; the file on disk stays, and the scan broadcast
    // still goes out.
    if (saveToGallery) {
      try {
        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                outputFile.getAbsolutePath(), fileName, null);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }

    //发送通知
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // Broadcast so the media scanner indexes the new file, whether or not it went into the
    // gallery.
    Uri uri = Uri.fromFile(new File(outputFile.getPath()));
    intent.setData(uri);
    context.sendBroadcast(intent);
  }
}
