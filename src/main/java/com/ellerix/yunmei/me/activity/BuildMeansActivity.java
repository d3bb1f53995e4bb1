/*
 * Lets the signed-in user edit their profile and send it to the server. initData loads the locally
 * stored user record into one shared useInfo object, which the list adapter shows and every editor
 * (name and description dialogs, date picker, city picker, avatar chooser) writes into before
 * refreshing the list. An avatar picked from the gallery or taken with the camera comes back
 * through onActivityResult and waits in imageNamePath. Tapping save first uploads that image, if
 * there is one, then posts useInfo, stores the returned record locally and broadcasts that the
 * user changed. The isSelectDialog flag keeps only one editor open at a time.
 */
package com.ellerix.yunmei.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.ImageSelectionView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.mivobex.develibrary.activity.TransBarInterface;
import com.mivobex.develibrary.broadcast.BroadCastUtils;
import com.mivobex.develibrary.utils.UIUtil;
import com.mivobex.develibrary.utils.baseUtil.DeviceUtils;
import com.mivobex.develibrary.utils.baseUtil.TimeUtils;
import com.mivobex.develibrary.utils.xUtilSup.network.BaseNetCallback;
import com.ellerix.yunmei.R;
import com.ellerix.yunmei.common.base.YunBaseActivity;
import com.ellerix.yunmei.common.constant.GlobalConstant;
import com.ellerix.yunmei.common.domain.ProvinceCityData;
import com.ellerix.yunmei.common.enums.BroadCastRefresh;
import com.ellerix.yunmei.common.utils.CityUtil;
import com.ellerix.yunmei.common.utils.NiuUtil;
import com.ellerix.yunmei.common.utils.UIUtils;
import com.ellerix.yunmei.common.view.EditDialog;
import com.ellerix.yunmei.me.adapter.buildMeansAdapter;
import com.ellerix.yunmei.me.domain.UseInfo;
import com.ellerix.yunmei.me.https.MeRequset;
import com.ellerix.yunmei.me.utils.UseLocalUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

/**
 * @ClassName: BuildMeansActivity
 * @Description:修改资料页面
 */
public class BuildMeansActivity extends YunBaseActivity {
    private BuildMeansActivity mContext;
    /**
     * True while any editor dialog or picker is open; each opener checks it and each dismiss or
     * confirm clears it, so only one can be shown at a time.
     */
    private boolean isSelectDialog;
    /**
     * Created on first use by initPvOption and reused on later opens.
     */
    private OptionsPickerView mPickerView;
    /**
     * Province and city data, loaded once from CityUtil and kept for later opens of the city
     * picker.
     */
    private ArrayList<ProvinceCityData.ProvinceCity> mProvinceCitys;
    private ListView mlistView;
    private View mPersonlogoLayout;
    /**
     * Working copy of the user record; the adapter holds the same object, so field changes show up
     * after notifyDataSetChanged.
     */
    private UseInfo.UseInfoData useInfo;
    private ImageView mPersonLogo;
    private buildMeansAdapter mAdapter;
    /**
     * Request codes that tell onActivityResult whether the result came from the gallery pick (20)
     * or the camera (10).
     */
    private int UPDATA_PHOTO = 20;
    private int UPDATA_CAMERA = 10;
    /**
     * Progress dialog of the current save; it is replaced on each save and closed by
     * dismissDialog.
     */
    private SweetAlertDialog mDialog;

    /**
     * Empty means there is no new avatar to upload. Between starting the camera and getting its
     * result it holds only the file name inside CAMERA_IAMGE_URL; after a result it holds the full
     * image path that save compresses and uploads.
     */
    private String imageNamePath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setAddTransBar(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_build_means_activity);
        initTransBar();
        // Views must be found before initData, which sets the adapter and the click listeners on
        // them.
        initFindView();
        initData();
    }

    private void initTransBar() {
        //隐藏原有的statusBar
        setStatusBarVisible(false);
        setTransBarAdapter(new TransBarInterface() {
            @Override
            public void setLeftBarIcon(LinearLayout leftBarIcon) {
                ImageView back = new ImageView(UIUtil.getContext());
                back.setPadding(UIUtil.dip2px(10), UIUtil.dip2px(10), UIUtil.dip2px(10), UIUtil.dip2px(10));
                back.setImageDrawable(UIUtil.getDrawable(R.drawable.back));
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                leftBarIcon.addView(back);
            }

            @Override
            public void setRightBarIcon(LinearLayout rightBarIcon) {
                TextView textSave = new TextView(UIUtil.getContext());
                textSave.setTextColor(UIUtil.getColor(R.color.mainText));
                textSave.setText("保存");
                textSave.setPadding(UIUtil.dip2px(10), UIUtil.dip2px(10), UIUtil.dip2px(10), UIUtil.dip2px(10));
                textSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap within 3 seconds of the previous one only shows a toast and
                        // sends nothing, so repeated taps do not post the profile twice.
                        if (setTouchMore()){
                            UIUtils.showToast("已保存");
                        }else {
                            // The progress dialog cannot be cancelled; every branch below, success
                            // or failure, ends with dismissDialog.
                            initLoadDialog();
                            //保存数据
                            BaseNetCallback<UseInfo> callback = new BaseNetCallback<UseInfo>() {
                                @Override
                                public void hasFinished() {
                                    UseInfo useInfo = getFromGson(UseInfo.class);
                                    if (useInfo.status) {
                                        // The token from the locally stored record is copied into
                                        // the returned data before that data replaces the stored
                                        // record, so the saved record keeps it.
                                        useInfo.Data.token = UseLocalUtil.getUseInfo().token;
                                        UseLocalUtil.saveUseInfo(useInfo);
                                        UIUtils.showToast("保存成功");
                                        // Screens listening for the UserIsLogin refresh are told
                                        // that the user data changed.
                                        BroadCastUtils.sendBroadCast(BuildMeansActivity.this, BroadCastRefresh.UserIsLogin.getIndex());
                                        dismissDialog();
                                    } else {
                                        UIUtils.showToast("保存失败");
                                        dismissDialog();
                                    }
                                }

                                @Override
                                public void getNetError() {
                                    UIUtils.showToast("保存失败");
                                    dismissDialog();
                                }
                            };
                            //判断是不是修改了头像
                            if (!TextUtils.isEmpty(imageNamePath)){
                                // The image is compressed and uploaded first. Only when the
                                // listener reports success with a name is that name put in
                                // user_img and useInfo posted. imageNamePath is cleared at that
                                // point, so the next save does not upload the same image again.
                                NiuUtil.compressUpImage(imageNamePath);
                                NiuUtil.setUpdataListenning(new NiuUtil.UpdataListenning() {
                                    @Override
                                    public void updataSuccess(String name) {
                                        useInfo.user_img = name;
                                        imageNamePath = "";
                                        MeRequset.postUserInfoSave(useInfo,callback);
                                    }

                                    @Override
                                    public void updataError() {
                                        UIUtils.showToast("保存失败");
                                        dismissDialog();
                                    }
                                });
                            }else {
                                // With no new image, user_img is sent empty rather than with the
                                // previous image name.
                                useInfo.user_img = "";
                                MeRequset.postUserInfoSave(useInfo,callback);
                            }
                        }
                    }
                });
                rightBarIcon.addView(textSave);
            }

            @Override
            public void setToolBarName(TextView toolBarName) {
                toolBarName.setText("修改个人资料");
            }
        });
    }

    @Override
    public void initFindView() {
        mlistView = (ListView) findViewById(R.id.list_build_means_activity);
        mPersonlogoLayout = findViewById(R.id.image_person_layout_build_means);
        mPersonLogo = (ImageView) findViewById(R.id.profile_image);
    }


    @Override
    public void initData() {
        //从本地获取用户信息
        useInfo = UseLocalUtil.getUseInfo();
        // The avatar is shown circular at 60dp square; this is skipped when the record has no
        // image.
        if (useInfo.user_img != null)
            UIUtils.setImageCircular(mPersonLogo, NiuUtil.setImageSize(useInfo.user_img, UIUtils.dip2px(60), UIUtils.dip2px(60)));
        mAdapter = new buildMeansAdapter(useInfo);
        mlistView.setAdapter(mAdapter);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 2, 3 and 4 open an editor; a click on any other row does nothing.
                switch (position) {
                    case 0:
                        if (!isSelectDialog) {
                            isSelectDialog = true;
                            //获取输入的内容填入
                            final EditDialog nikeDialog = new EditDialog();
                            nikeDialog.setShowDialog(mContext, "昵称:", R.layout.dialog_edit, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String user_name = nikeDialog.getEdit().getText().toString();
                                    // An empty nickname closes the dialog with a toast and leaves
                                    // user_name unchanged; the dismiss listener then clears
                                    // isSelectDialog.
                                    if (TextUtils.isEmpty(user_name)) {
                                        nikeDialog.Dismiss();
                                        UIUtils.showToast("昵称不能未空");
                                    } else {
                                        useInfo.user_name = user_name;
                                        mAdapter.notifyDataSetChanged();
                                        isSelectDialog = false;
                                        nikeDialog.Dismiss();
                                    }
                                }
                            });
                            nikeDialog.setEditDes(useInfo.user_name);
                            // Closing the dialog any other way also clears the flag, so the row
                            // can be opened again.
                            nikeDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isSelectDialog = false;
                                }
                            });
                        }
                        break;
                    case 2:
                        //选择器-出现滚轮-获取年龄
                        initAge();
                        break;
                    case 3:
                        //城市选择
                        initPvOption();
                        break;
                    case 4:
                        //输入简介
                        if (!isSelectDialog) {
                            isSelectDialog = true;
                            final EditDialog descDialog = new EditDialog();
                            descDialog.setShowDialog(mContext, "简介:", R.layout.dialog_edit, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unlike the nickname, an empty description is accepted and
                                    // stored.
                                    useInfo.user_desc = descDialog.getEdit().getText().toString();
                                    mAdapter.notifyDataSetChanged();
                                    isSelectDialog = false;
                                    descDialog.Dismiss();
                                }
                            });
                            descDialog.setEditDes(useInfo.user_desc);
                            descDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isSelectDialog = false;
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //设置头像
        mPersonlogoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers a choice of gallery or camera; both return through onActivityResult with
                // their own request code.
                if (!isSelectDialog) {
                    isSelectDialog = true;
                    ImageSelectionView selectonView = new ImageSelectionView(mContext);
                    selectonView.setAlbumOnClickListenner(new ImageSelectionView.OnClickAlbumListenner() {
                        @Override
                        public void onClickPhoto(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, UPDATA_PHOTO);
                        }

                        @Override
                        public void onClicKCamera(View v) {
                            if (DeviceUtils.isSDCardEnable()) {
                                String out_file_path = GlobalConstant.CAMERA_IAMGE_URL;
                                File dir = new File(out_file_path);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The file name is the current time in milliseconds, so a value of
                                // 1234 gives 1234.png; onActivityResult rebuilds the full path
                                // from CAMERA_IAMGE_URL and this name.
                                imageNamePath = System.currentTimeMillis() + ".png";
                                File file = new File(out_file_path, imageNamePath);
                                // The camera app writes into this content URI, built from the
                                // FileProvider authority, rather than into a raw file path.
                                Uri uri = FileProvider.getUriForFile(mContext, "com.ellerix.yunmei.fileprovider", file);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra("orientation", 0);
                                startActivityForResult(intent, UPDATA_CAMERA);
                            } else {
                                UIUtils.showToast("请确认已经插入SD卡");
                            }
                        }
                    });
                    selectonView.show();
                    selectonView.setCancelable(true);
                    selectonView.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            isSelectDialog = false;
                        }
                    });
                }
            }
        });

    }

    /**
     * Opens a year-month-day picker limited to 1940 through the current year and starting at
     * today. A chosen date is turned into an age by TimeUtils.getYearAge and stored in user_age.
     * Nothing opens while another editor is showing.
     */
    private void initAge() {
        if (!isSelectDialog) {
            isSelectDialog = true;
            TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            timePickerView.setRange(1940, TimeUtils.getNowYear());
            timePickerView.setTime(new Date());
            timePickerView.setCyclic(false);
            timePickerView.setCancelable(true);
            timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    useInfo.user_age = TimeUtils.getYearAge(date);
                    mAdapter.notifyDataSetChanged();
                }
            });
            timePickerView.show();
            timePickerView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    isSelectDialog = false;
                }
            });

        }
    }

    /**
     * Opens a two-level province and city picker. Both lists are rebuilt from mProvinceCitys on
     * every open, and cityNames at index i holds the cities of province i, so the picker's first
     * and second indexes select a province and then a city within it.
     */
    private void initPvOption() {
        if (!isSelectDialog) {
            isSelectDialog = true;
            if (mPickerView == null) {
                mPickerView = new OptionsPickerView(this);
            }
            if (mProvinceCitys == null) {
                mProvinceCitys = CityUtil.getCityData();
            }
            final ArrayList<String> provinceName = new ArrayList<>();
            for (ProvinceCityData.ProvinceCity provinces : mProvinceCitys) {
                provinceName.add(provinces.ProvinceName);
            }
            final ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
            for (ProvinceCityData.ProvinceCity provinces : mProvinceCitys) {
                ArrayList<String> city = new ArrayList<>();
                for (ProvinceCityData.CityData citys : provinces.CityArray) {
                    city.add(citys.CityName);
                }
                cityNames.add(city);
            }
            mPickerView.setPicker(provinceName, cityNames, true);
            mPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    String user_city;
                    // When the chosen city has the same name as its province, the name is stored
                    // once; otherwise the two are joined with no separator, so province "A" with
                    // city "B" gives "AB".
                    if (provinceName.get(options1).equals(cityNames.get(options1).get(option2))) {
                        user_city = provinceName.get(options1);
                    } else {
                        user_city = provinceName.get(options1) + cityNames.get(options1).get(option2);
                    }
                    useInfo.user_city = user_city;
                    mAdapter.notifyDataSetChanged();
                }
            });
            mPickerView.setCyclic(false, false, false);
            mPickerView.setCancelable(true);
            mPickerView.show();
            mPickerView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    isSelectDialog = false;
                }
            });
        }
    }


    /**
     * Neither branch uploads anything. Each may replace imageNamePath with a full path and show
     * that image in the avatar view, and the upload waits until save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATA_PHOTO) {
            if (data != null) {
                Uri selectedImage = UIUtils.getURI(mContext,data);
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Resolves the picked URI to a file path through the MediaStore DATA column. That
                // path is what gets compressed and uploaded on save. No cursor, no row or no DATA
                // column gives no path, and the avatar is left unchanged.
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
                    String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (picturePath != null) {
                        imageNamePath = picturePath;
                        UIUtils.setImageCircular(mPersonLogo, picturePath);
                    }
                }
            }
        } else if (requestCode == UPDATA_CAMERA) {
            // The name stored when the camera was started is joined to CAMERA_IAMGE_URL to locate
            // the photo.
            File f = new File(GlobalConstant.CAMERA_IAMGE_URL + File.separator + imageNamePath);
            try {
                // The photo is inserted into the MediaStore and its DATA path is read back, so
                // imageNamePath ends up holding the path the MediaStore reports rather than the
                // bare file name.
                Uri selectedImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                        f.getAbsolutePath(), null, null));
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                imageNamePath = picturePath;
                UIUtils.setImageCircular(mPersonLogo, picturePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imageNamePath = ""; // no picture taken (capture cancelled): nothing to upload
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }


    @Override
    public void initRefresh() {

    }

    /**
     * Creates a new non-cancelable progress dialog each time and keeps it in mDialog, which
     * dismissDialog closes.
     */
    private void initLoadDialog() {
        //Loading Dialog
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(UIUtils.getColor(R.color.mainText));
        mDialog.setTitleText("Loading");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void dismissDialog() {
        mDialog.dismiss();
    }

    //判断3秒内是否重复点击
    private int[] mHits = new int[2];

    /**
     * Keeps the last two tap times in mHits: the older one is shifted to index 0 and the current
     * uptime is written to index 1, and the result is true when they are under 3000 ms apart. Taps
     * at 50000 and 51500 give 1500, so true. The first tap is compared against 0 and gives false
     * unless uptime is below 3000 ms.
     */
    private boolean setTouchMore() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = (int) SystemClock.uptimeMillis();
        return mHits[mHits.length - 1] - mHits[0] < 3000;
    }
}
