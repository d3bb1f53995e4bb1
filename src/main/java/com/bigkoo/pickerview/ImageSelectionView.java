/*
 * Shows a bottom selection panel with album, camera and cancel buttons inside the base picker's
 * content container. Each button carries a string tag. onClick switches on that tag, forwards
 * album and camera presses to the registered listener, and dismisses the panel in every handled
 * case.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.view.BasePickerView;

public class ImageSelectionView extends BasePickerView implements View.OnClickListener {//底部界面
    private final Button mAlbum;//相册
    private final Button mCancel;//取消
    private final Button mCamera;//拍照

    /**
     * These tags must stay final and initialised with literals, because the switch in onClick uses
     * them as case labels, which must be compile-time constants.
     */
    private final String PHOME_FROM_FROM="PHOME_FROM_FROM";
    private final String CANCLE_TO_IMAGE="CANCLE_TO_IMAGE";
    private final String CAMERA_FROM_FROM="CAMERA_FROM_FROM";
    private OnClickAlbumListenner onclickAlbumListenner;//点击事件监听

    public ImageSelectionView(Context context) {
        super(context);

        // The layout is inflated into the base class's content container first, so the
        // findViewById calls below can find the buttons.
        LayoutInflater.from(context).inflate(R.layout.pickerview_image_selection,contentContainer);//把底部界面加进父容器中

        mAlbum = (Button) findViewById(R.id.bt_photo_from_phone);
        mAlbum.setTag(PHOME_FROM_FROM);//设置Tag
        mAlbum.setOnClickListener(this);

        mCamera = (Button) findViewById(R.id.bt_camera_from_phone);
        mCamera.setTag(CAMERA_FROM_FROM);//设置Tag
        mCamera.setOnClickListener(this);

        mCancel = (Button) findViewById(R.id.bt_album_cancle);
        mCancel.setTag(CANCLE_TO_IMAGE);//设置Tag
        mCancel.setOnClickListener(this);
        //和onClick中识别的Tag对应

    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();//Tag识别
        switch (tag){
            case PHOME_FROM_FROM:
                // The listener runs before dismiss, so the callback fires while the panel is still
                // showing.
                onclickAlbumListenner.onClickPhoto(v);//相册
                dismiss();
                break;
            case CANCLE_TO_IMAGE:
                dismiss();//取消
                break;
            case CAMERA_FROM_FROM:
                Log.d("TAG", "zhosinclsadasdadasd");
                onclickAlbumListenner.onClicKCamera(v);//拍照
                dismiss();
                break;
            default:
                break;
        }
    }
    public void setAlbumOnClickListenner(OnClickAlbumListenner onclick){
        this.onclickAlbumListenner=onclick;
    }
    //点击事件接口
    public interface OnClickAlbumListenner{
        public void onClicKCamera(View v);//拍照响应事件
        public void onClickPhoto(View v);//相册响应事件

    }

}
