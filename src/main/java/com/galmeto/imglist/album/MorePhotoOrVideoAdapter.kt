/*
 * Binds media cells for a photo or video album that track uploads: each cell shows the cover, a
 * duration label for videos, a verify badge, and either a progress ring or a resend button, chosen
 * from the item's status and uploadStatus. convert passes each item to bindItem, which sets every
 * view's state and reattaches click handlers because holders are recycled. With actionType
 * ACTION_TYPE_MANAGER and selectMode on, taps toggle the item in selectedItems; otherwise they go
 * to clickListener. Selection is keyed by the item itself, so the bean's equals and hashCode
 * decide which cells share a selection.
 */
package com.galmeto.imglist.album

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AlbumType
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UploadStatus
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SquareImageView2
import com.galmeto.imglist.R

class MorePhotoOrVideoAdapter(val mediaType: AlbumType,val actionType: String) :
    BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_more_photo_video, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen?) {
        bindItem(helper,item!!)
    }


    /**
     * ivCheck and tap handling are set only while binding, so visible cells follow a change here
     * only after they are rebound, for example by notifyDataSetChanged.
     */
    var selectMode: Boolean= false

    /**
     * Holds only selected items, each mapped to true; a missing key counts as unselected.
     */
    val selectedItems = HashMap<PhotoOrVideoBeen,Boolean>()

    protected fun bindItem(viewHolder: BaseViewHolder, item: PhotoOrVideoBeen) {
        if (mediaType == AlbumType.TypeVideo) {
            if(actionType == "TYPE_DEFAUT"){
                viewHolder.itemView.findViewById<View>(R.id.viewCover).visibility=View.VISIBLE
            }
            viewHolder.itemView.findViewById<TextView>(R.id.ivPlay).visibility= View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.ivPlay).text=
                Utility.secToTime(item.time)
        }else{
            viewHolder.itemView.findViewById<TextView>(R.id.ivPlay).visibility= View.GONE
        }
        // A status of "-1" with an Idle upload shows the ring and hides the badge, "1" shows the
        // badge, and any other status hides it.
        if(TextUtils.equals(item.status,"-1")&&item.uploadStatus== UploadStatus.Idle){
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).visibility= View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.ivVerify).visibility= View.GONE
        }else if(TextUtils.equals(item.status,"1")){
            viewHolder.itemView.findViewById<ImageView>(R.id.ivVerify).visibility= View.VISIBLE
        }else{
            viewHolder.itemView.findViewById<ImageView>(R.id.ivVerify).visibility= View.GONE
        }
        if (item.uploadStatus== UploadStatus.Fail){
            viewHolder.itemView.findViewById<TextView>(R.id.resendBtn).visibility= View.VISIBLE
        }else{
            viewHolder.itemView.findViewById<TextView>(R.id.resendBtn).visibility= View.GONE
        }
        // Set on every bind so that the captured item matches the cell's current item after
        // recycling; does nothing while resendListener is null.
        viewHolder.itemView.findViewById<TextView>(R.id.resendBtn).setOnClickListener {
            resendListener?.let {
                it.invoke(item)
            }
        }
        if (mediaType == AlbumType.TypeVideo) {
            ImageLoader.with(mContext).load(item.cover_path).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle).into(viewHolder.itemView.findViewById<SquareImageView2>(R.id.ivCover))
        } else {
            ImageLoader.with(mContext).load(item.path).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle).into(viewHolder.itemView.findViewById<SquareImageView2>(R.id.ivCover))
        }
        // Runs after the status check, so this decides whether the ring is shown in the end: only
        // Uploading and Waiting keep it, with upLoadProcess clamped by CircleProgress to its
        // range.
        if(item.uploadStatus== UploadStatus.Uploading||item.uploadStatus== UploadStatus.Waiting){
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).visibility= View.VISIBLE
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).setProgress(item.upLoadProcess)
        }else{
            viewHolder.itemView.findViewById<CircleProgress>(R.id.uoloadProgress).visibility= View.GONE
        }
        viewHolder.itemView.setSelected(selectedItems.get(item)?:false)
        viewHolder.itemView.setOnClickListener {
            if(actionType == "ACTION_TYPE_MANAGER"&&selectMode){
                // Items still waiting or uploading cannot be selected; for other items the cell's
                // selected flag is flipped and the map is updated to match, adding on select and
                // removing on deselect.
                if(!(item.uploadStatus== UploadStatus.Waiting||item.uploadStatus== UploadStatus.Uploading)) {
                    var selected = selectedItems.get(item)?:false
                    viewHolder.itemView.setSelected(!selected)
                    if(!viewHolder.itemView.isSelected){
                        selectedItems.remove(item)
                    }else{
                        selectedItems.put(item,true)
                    }
                }
            }else{
                if (clickListener != null) {
                    clickListener!!.invoke(viewHolder.itemView, item)
                }
            }
        }
        if(actionType == "ACTION_TYPE_MANAGER"&&selectMode){
            viewHolder.itemView.findViewById<ImageView>(R.id.ivCheck).visibility=View.VISIBLE
        }else{
            viewHolder.itemView.findViewById<ImageView>(R.id.ivCheck).visibility=View.GONE
        }
    }


    var resendListener: ((PhotoOrVideoBeen) -> Unit)? =null

    var clickListener: ((View, PhotoOrVideoBeen) -> Unit)? =null


    /**
     * Appends to the backing list and redraws the whole list instead of notifying a single insert.
     */
    fun addItem(bean: PhotoOrVideoBeen) {
        mData.add(bean)
        notifyDataSetChanged()
    }
}
