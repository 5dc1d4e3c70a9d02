/*
 * Shows a full-screen, swipeable gallery of the image paths or URLs passed in the "urls" extra,
 * and lets the user save the current page into the favorites image directory. onCreate reads the
 * extras, restores the page position and wires the ViewPager to ImagePagerAdapter, which loads
 * each page with Glide. The save button calls saveCurrentImage, which downloads remote URLs
 * straight to a target file and hands local paths to saveImage to copy on a background scheduler.
 * Every copy or download subscription goes into disposables, which onDestroy clears.
 */
package me.zennerel.simple.core.common.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_image_pager.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity
import app.event.Transformers
import me.zennerel.simple.moments.widget.TouchImageView
import app.chat.im.Downloader
import app.chat.im.FileUtils
import app.chat.im.StringUtils
import java.io.File

class ImagePagerActivity : WebActivity() {

    /**
     * Holds the image locations in pager order; the adapter reads this same list, and
     * saveCurrentImage indexes it by the pager's current item.
     */
    internal val urlList = arrayListOf<String>()
    /**
     * Collects the copy and download subscriptions so onDestroy can cancel any that are still
     * running.
     */
    internal val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_image_pager)
        iv_back.setOnClickListener { finish() }

        val images = intent.getStringArrayListExtra("urls")
        // Without the "urls" extra there is nothing to page through, so the screen closes right
        // away.
        if (images == null) {
            finish()
            return
        }
        urlList.addAll(images)
        val title = intent.getStringExtra("title")
        if (title.isNullOrEmpty()) {
            tv_title.visibility = View.GONE
            iv_back.visibility = View.GONE
        } else {
            tv_title.visibility = View.VISIBLE
            tv_title.text = title
            iv_back.visibility = View.VISIBLE
        }
        var current = intent.getIntExtra("position", 0)
        // A saved position wins over the one in the intent, so a recreated screen stays on the
        // page the user was viewing.
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("position")
        }
        if (intent.getBooleanExtra("showIndicator", true)) {
            // With a single image the indicator text is not set here; it is only updated once a
            // page is selected.
            if (urlList.size > 1) {
                tv_indicator.text = String.format("%d/%d", current + 1, urlList.size)
            }
        } else {
            tv_indicator.visibility = View.GONE
        }
        viewpager.adapter = ImagePagerAdapter(this, urlList)
        viewpager.currentItem = current
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tv_indicator.text = String.format("%d/%d", position + 1, urlList.size)
            }
        })
        iv_save_image.setOnClickListener { saveCurrentImage() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending copies and downloads so their callbacks do not show messages after the
        // screen is gone.
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", viewpager.currentItem)
    }

    private fun saveImage(sourceFile: File?) {
        if (sourceFile == null || !sourceFile.exists()) {
            showMessage("保存失败")
            return
        }
        showMessage("正在保存...")
        val dir = FileUtils.favorImageDir()
        // The target name is the md5 of the source path, so saving the same file twice maps to one
        // name, and the check below stops the second copy while the first file is non-empty.
        val target = File(dir, String.format("%s.jpg", StringUtils.md5(sourceFile.absolutePath)))
        if (target.exists() && target.length() > 0L) {
            showMessage("图片已存在" + target.absolutePath)
            return
        }
        // Strips everything before a "file:/" marker but keeps its slash, so
        // "/x/file:/sdcard/a.jpg" becomes "/sdcard/a.jpg".
        val source = if (sourceFile.absolutePath.contains("file:/")) {
            val start = sourceFile.absolutePath.indexOf("file:/") + "file:".length
            File(sourceFile.absolutePath.substring(start))
        } else {
            sourceFile
        }
        val disposable = FileUtils.copyFile(source, target)
            .compose(Transformers.schedulerTransformer<Boolean>())
            .subscribe({ showMessage("图片已保存到" + target.absolutePath) }, { showMessage("保存失败") })
        disposables.add(disposable)
    }

    private inner class ImagePagerAdapter(private val context: Context, private val images: List<String>) : PagerAdapter() {
        private val inflater: LayoutInflater = layoutInflater

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * Each page is a fresh layout added to the container at index 0 and returned as the page
         * key; isViewFromObject matches that key by equality, and destroyItem removes it. The same
         * placeholder color is used while loading, on error and for a null URL, with animation
         * turned off.
         */
        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val imageLayout = inflater.inflate(R.layout.item_image_pager, view, false)
            val imageView = imageLayout.findViewById<TouchImageView>(R.id.image)
            val imgUrl = images[position]
            Glide.with(context)
                .load(imgUrl)
                .apply(RequestOptions().placeholder(R.color.image_placeholder).error(R.color.image_placeholder).fallback(R.color.image_placeholder).dontAnimate())
                .into(imageView)
            view.addView(imageLayout, 0)
            return imageLayout
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

    companion object

    internal fun saveCurrentImage() {
        val position = viewpager.currentItem
        val url = urlList[position]
        // Only strings starting with "http" are treated as remote; anything else is used directly
        // as a file path.
        if (url.startsWith("http")) {
            val files = arrayOfNulls<File>(1)
            Glide.with(this).asFile().load(url).into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    files[0] = resource
                }
            })
            if (files[0] != null && files[0]!!.exists() && files[0]!!.length() > 0L) {
                saveImage(files[0])
            } else {
                // This download target is named by the md5 of the URL rather than of a file path,
                // so its name differs from the names saveImage produces.
                showMessage("正在保存...")
                val dir = FileUtils.favorImageDir()
                val target = File(dir, String.format("%s.jpg", StringUtils.md5(url)))
                // The subscription is registered in disposables from onSubscribe, so onDestroy
                // cancels an unfinished download; emitted items are ignored, and only completion
                // or an error shows a message.
                Downloader.downloadText(url, target).subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                        showMessage("保存失败")
                    }

                    override fun onComplete() {
                        showMessage("图片已保存")
                    }
                })
            }
        } else {
            saveImage(File(url))
        }
    }
}
