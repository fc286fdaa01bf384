/*
 * Renders a View into a bitmap and saves bitmaps as JPEG files under the app's external files
 * directory, in either an album folder or a cache folder. captureView sets drawing-cache options,
 * then hands off to viewToBitmap, which draws the view onto a white canvas. saveToGallery and
 * saveToCache build a file name from a timestamp, eight random characters and a suffix. They store
 * that name in the object's imageName or cacheName field, so each call overwrites the previous
 * name. The gallery path also registers the file with MediaStore, shows a toast and sends a
 * broadcast carrying the file's URI.
 */
package com.google.mate.push.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import strings.strings.strings.strings.StringDecoder

/**
 * @description 将布局保存为图片
 */
object ScreenshotSaver {

    //图片保存的目录名
    @JvmField
    val albumDirName: String = StringDecoder.decode("", "")
    //图片缓存目录名
    @JvmField
    val cacheDirName: String = StringDecoder.decode("", "")

    /**
     * The returned bitmap comes from viewToBitmap drawing the view directly, with a white fill.
     */
    fun captureView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        //设置背景颜色
        view.drawingCacheBackgroundColor = Color.WHITE
        return viewToBitmap(view)
    }

    /**
     * Holds the name chosen by the latest saveToGallery call and stays empty until that call
     * builds one; imageTitle only reads it back.
     */
    var imageName=""
    val imageTitle: String
        get() = imageName


    /**
     * The view must already have a nonzero width and height, because Bitmap.createBitmap rejects a
     * zero dimension.
     */
    private fun viewToBitmap(v: View): Bitmap {
        val bmpWidth = v.width
        val bmpHeight = v.height
        // 创建对应大小的bitmap
        val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight,
                Bitmap.Config.ARGB_8888)
        //将bitmap与canvas对象关联起来（同时也就和view对象产生了关联）
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // 把view中的内容绘制在画布上
        v.layout(0, 0, v.width, v.height)
        v.draw(canvas)
        return bitmap
    }

    /**
     * 随机生成n位字符串
     * @param length 生成字符串的长度
     * @return  随机生成的n位字符串
     */
    fun randomString(length: Int): String {
        val str= StringDecoder.decode("", "")
        val random = Random()
        val sb = StringBuffer()
        for (i in 0 until length) {
            // nextInt(62) returns 0 to 61, so the decoded alphabet needs at least 62 characters; a
            // length of 8 makes 8 independent picks.
            val number = random.nextInt(62)
            sb.append(str[number])
        }
        return sb.toString()
    }

    /**
     * 保存图片到相册
     * @param captureView  要保存的图片
     * @param context      上下文
     */
    fun saveToGallery(captureView: Bitmap, context: Context?) {
        if (context == null) {
            return
        }
        // mkdir creates only the last folder level, and the second exists check skips the save
        // silently if creation failed.
        val appDir = File(context.getExternalFilesDir("").toString(), albumDirName)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        if (appDir.exists()) {
            // The eight random characters keep two saves made within the same formatted timestamp
            // from sharing a file name.
            imageName = SimpleDateFormat(StringDecoder.decode("", "")).format(Date(System.currentTimeMillis())) + randomString(8) + StringDecoder.decode("", "")
            val file = File(appDir.toString(), imageName)
            var fos: OutputStream? = null
            try {
                fos = FileOutputStream(file)
                captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                // Flushing before insertImage means MediaStore reads a complete file from disk.
                fos.flush()
                try {
                    //通过这个方法保存到系统相机的目录和使文件在相册中可见
                    MediaStore.Images.Media.insertImage(context.contentResolver,
                            file.absolutePath, imageName, null)
                    Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show()
                } catch (e: FileNotFoundException) {
                    // A FileNotFoundException here shows the second toast, and the broadcast below
                    // still runs.
                    Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
                context.sendBroadcast(Intent(StringDecoder.decode("", ""), Uri.fromFile(File(file.path))))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }

    var cacheName = "";

    fun saveToCache(captureView: Bitmap, context: Context?) {
        if (context == null) {
            return
        }

        val appDir = File(context.getExternalFilesDir("").toString(), cacheDirName)
        if (!appDir.exists()) {
            appDir.mkdir()
        }

        if (appDir.exists()) {
            var fos: OutputStream? = null
            // cacheName changes even if the write that follows fails.
            cacheName = SimpleDateFormat(StringDecoder.decode("", "")).format(Date(System.currentTimeMillis())) + randomString(8) + StringDecoder.decode("", "")
            val file = File(appDir.toString(), cacheName)

            try {
                fos = FileOutputStream(file)
                captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }

        }
    }

    var pendingPath="";
}
