/*
 * Launches gallery picking, camera capture and the system crop screen with startActivityForResult
 * after asking runtime permissions through RxPermissions, then turns the returned result into a
 * File. The caller forwards its activity results to onActivityResult, where the request code picks
 * the branch. Gallery and camera results pass through checkNeedCrop, which either returns the file
 * or starts a crop whose result later arrives under REQUESTCODELOAD. The crop flag is object-wide
 * state set by the launching call and read when the result returns, so one flow should finish
 * before another starts.
 */
package com.galmeto.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

object PhotoUtil {
    val REQUESTCODESTORAGE = 501
    val REQUESTCODECROUP = 502
    val REQUESTCODELOAD = 503
    /**
     * Built once when the object is first used, so the capture target and the later result lookup
     * name the same file for the whole process.
     */
    val PHOTO_FILE_NAME = "temp_photo${System.currentTimeMillis()}.jpg"
    //是否需要裁剪
    private var isNeedCrop = false

    /**
     * Asks the system crop activity for a square 600x600 JPEG written to external storage under a
     * name built from photoId; onActivityResult rebuilds that name under REQUESTCODELOAD, so both
     * calls need the same photoId.
     */
    fun crop(uri: Uri,activity: Activity,photoId:String){
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 600)  //输出图片大小
        intent.putExtra("outputY", 600)
        intent.putExtra("outputFormat", "JPEG")// 图片格式
        intent.putExtra("noFaceDetection", true)  //去除人脸识别
        // Shadows the source uri parameter, which was already used as the crop input above.
        val uri = Uri.parse("file:///"+ Environment.getExternalStorageDirectory().path +"/small${photoId}.jpg")
        intent.putExtra("output", uri)
        // Replaces the string put under the same key above; the enum name is also "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        activity.startActivityForResult(intent, REQUESTCODELOAD)
    }
    //获取图库图片
    @SuppressLint("CheckResult")
    fun getPhotoLib(activity: FragmentActivity, isCropNeed:Boolean = false) {
        // Stored for checkNeedCrop, which reads it when the gallery result comes back; nothing
        // happens when permission is denied.
        isNeedCrop = isCropNeed
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe{
                if(it){
                    getSystemPhotoAlbum(activity)
                }
            }
    }
    //打开手机拍照
    //拍照
    @SuppressLint("CheckResult")
    fun requestPermissionCamera(activity: FragmentActivity, isCropNeed:Boolean = false){
        isNeedCrop = isCropNeed
        RxPermissions(activity)
            .request(Manifest.permission.CAMERA)
            .subscribe {
                if(it){
                  getSystemCamera(activity)
                }
            }
    }

    // 获取系统拍照
    @SuppressLint("CheckResult")
    private fun getSystemCamera(activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= 24) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // 判断存储卡是否可以用，可用进行存储
                    if (hasSdcard()) {
                        val dir = File(Environment.getExternalStorageDirectory(), "wohenok")
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        camera.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(File(dir, PHOTO_FILE_NAME))
                        )
                    }
                    activity.startActivityForResult(camera, REQUESTCODESTORAGE)
                } else {
                    Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()
                }
            }


    }
    // 判断sdcard是否被挂载
    private fun hasSdcard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
    // 获取系统图库选择的图片路径
    private fun getSystemPhotoAlbum(activity: Activity){
        val i = Intent(Intent.ACTION_PICK)
        i.type = "image/*"
        activity.startActivityForResult(i, REQUESTCODECROUP)
    }
    /**
     * 获取真实路径
     *
     * @param context 上下文
     * @param uri     uri
     * @return string
     */
    @SuppressLint("Recycle")
    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        // Resolves a Uri to a filesystem path: no scheme or file scheme returns the path directly,
        // content Uris are looked up in the media DATA column, and other schemes or an empty
        // cursor give null.
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) data = uri.path else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor: Cursor? =
                context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }
    /**
     * For the gallery and camera branches context must be an Activity, as it is cast for a
     * possible crop launch; null comes back on cancel, on other codes, and when a crop was started
     * instead.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context, photoId:String = ""): File? {

        if (requestCode == REQUESTCODECROUP && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                //1.c处理相册
               val uri = data.data
                if(uri != null) {
                   return checkNeedCrop(
                        context as Activity,
                        uri,
                        photoId
                    )
                }
            }
        } else if (requestCode == REQUESTCODESTORAGE && resultCode == Activity.RESULT_OK) {
            //2.处理相机
            //2.a判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // Rebuilds the directory and fixed file name used at capture so the photo the
                // camera wrote is found again.
                val mDir = File(Environment.getExternalStorageDirectory(), "wohenok")
                if (!mDir.exists()) {
                    mDir.mkdirs()
                }
                return checkNeedCrop(
                    context as Activity,
                    Uri.fromFile(File(mDir, PHOTO_FILE_NAME)),
                    photoId
                )
            } else {
                //2.b sd卡无法使用
                val toast = Toast.makeText(
                    context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT
                )
                toast.show()
            }
        }else if(requestCode ==  REQUESTCODELOAD && resultCode == Activity.RESULT_OK){
            // Same path built in crop from photoId; a file Uri resolves straight to its path.
            val uri = Uri.parse("file:///"+ Environment.getExternalStorageDirectory().path +"/small$photoId.jpg")
            val path = getRealFilePath(context, uri)
            return File(path!!)
        }
        return null
    }


    private fun checkNeedCrop(activity: Activity, uri: Uri, photoId: String): File? {
        // With cropping on, the file arrives later from the crop result, so null here means
        // pending rather than failed.
        if(isNeedCrop){
            crop(uri, activity, photoId)
            return null
        }else{
            // The `!!` throws when the Uri cannot be resolved to a path.
            val path = getRealFilePath(activity, uri)
            return File(path!!)
        }
    }

    //拍照
    @SuppressLint("CheckResult")
    fun requestPermissionCamera(activity: FragmentActivity, func: () -> Unit){
        // Overload for callers that launch capture themselves: after camera and then storage
        // permission are granted, func runs instead of a built-in intent, and isNeedCrop is left
        // unchanged.
        RxPermissions(activity)
            .request(Manifest.permission.CAMERA)
            .subscribe {
                if(it){
                   getSystemCamera(activity, func)
                }
            }
    }

    // 获取系统拍照
    @SuppressLint("CheckResult")
    fun getSystemCamera(activity: FragmentActivity, func: () -> Unit) {
        if (Build.VERSION.SDK_INT >= 24) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }
        RxPermissions(activity)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    func()
                } else {
                    Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()
                }
            }
    }

}
