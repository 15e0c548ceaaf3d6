/*
 * Shows one car-wash coupon: labels are filled from the fragment arguments and the coupon code is
 * drawn as a QR image. While the screen is resumed, the window brightness is raised 30 steps above
 * the system value; on pause it is handed back to the system. Creating the view starts
 * StoreInfoThread, whose reply StoreInfoHandler writes into storeTel and storeLocation, and the
 * call and map buttons do nothing until then. Sharing rebuilds a message from the labels on screen
 * and opens a system chooser.
 */
package com.eldeno.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.backkey.MapNavigator;
import com.eldeno.the_car.R;
import com.eldeno.view.QrCodeGenerator;
import com.eldeno.view.ShareHelper;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 洗车券详情界面
 */
public class FreeCarWashFragment extends LifecycleBaseFragment implements
        View.OnClickListener {

    FragmentManager fragmentManager;
    ImageView shareImageView;
    TextView verifyCodeView;
    TextView expireDateView;
    Button shareButton;
    ImageView deleteImage;
    ImageView qrImageView;

    TextView carWashNameView;
    TextView levelView;
    TextView washCountView;
    TextView plateView;
    TextView carTypeView;
    /**
     * verifyCode and the share fields below are refilled from the on-screen labels each time share
     * is tapped.
     */
    String verifyCode;

    String expireDate;
    /**
     * Store phone set by StoreInfoHandler; it stays null until a store reply with code 200
     * arrives, and the call button does nothing while it is null.
     */
    String storeTel;
    String couponCode;
    /**
     * "lng,lat" text set by StoreInfoHandler; it stays null until the store reply arrives, and the
     * map button does nothing while it is null.
     */
    String storeLocation;
    String couponAmount;
    String storeName;
    String shareText;
    String shareImagePath;
    String plateNumber;
    String carWashName;

    Bitmap qrBitmap;
    String friendCarNum;
    TextView freeNameView;
    double longitude;
    double latitude;
    /**
     * Taken from the "store_id" argument and read by StoreInfoThread, so it is set before that
     * thread starts.
     */
    String storeId;
    /**
     * Created in onCreateView before StoreInfoThread starts, so the thread finds it set when it
     * posts.
     */
    Handler storeHandler;
    Button phoneButton;
    Button mapButton;


    /**
     * Maps a 0–255 level onto the window's 0.0–1.0 scale; for example, 153 becomes 153 / 255 =
     * 0.6.
     */
    public static void setScreenBrightness(Activity activity, int lightValue) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = lightValue / 255.0f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Reads the system brightness setting, normally 0–255; if the setting is missing, the
     * exception is ignored and 0 is returned.
     */
    public static int getScreenBrightness(Activity activity) {
        int screenBrightness = 0;
        ContentResolver contentResolver = activity.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);

        } catch (Settings.SettingNotFoundException e) {
        }
        return screenBrightness;
    }

    // 关闭页面时恢复屏幕亮度
    @Override
    public void onPause() {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        // A value of -1 makes the window follow the system brightness again, undoing the boost set
        // in onResume.
        lp.screenBrightness = -1;
        getActivity().getWindow().setAttributes(lp);
        System.gc();
        super.onPause();
    }

    @Override
    public void onResume() {
        // With a system brightness of 100, the window is set to 130 / 255, about 0.51.
        setScreenBrightness(getActivity(),
                getScreenBrightness(getActivity()) + 30);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_car_wash, container, false);

        shareButton = (Button) view.findViewById(R.id.bt_shrar);
        shareImageView = (ImageView) view.findViewById(R.id.fr_shra);
        verifyCodeView = (TextView) view.findViewById(R.id.yzma);
        expireDateView = (TextView) view.findViewById(R.id.fr_data);
        deleteImage = (ImageView) view.findViewById(R.id.fr_del);
        qrImageView = (ImageView) view.findViewById(R.id.qrImgImageView);
        carWashNameView = (TextView) view.findViewById(R.id.fr_name);
        levelView = (TextView) view.findViewById(R.id.fr_lb);
        washCountView = (TextView) view.findViewById(R.id.fr_xc);
        plateView = (TextView) view.findViewById(R.id.chepai);
        carTypeView = (TextView) view.findViewById(R.id.cartyp);
        freeNameView = (TextView) view.findViewById(R.id.free_name);
        phoneButton = (Button) view.findViewById(R.id.bt_phone);
        phoneButton.setOnClickListener(this);
        mapButton = (Button) view.findViewById(R.id.bt_map);
        mapButton.setOnClickListener(this);

        deleteImage.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Without arguments, every label keeps its layout text and couponCode stays null.
        Bundle data = this.getArguments();
        if (data != null) {
            verifyCodeView.setText(data.getString("code"));
            expireDateView.setText(data.getString("use"));
            // couponCode feeds both the QR image and the file name of the shared image.
            couponCode = data.getString("code");
            storeId = data.getString("store_id");
            // This carWashName is a local and leaves the field of the same name untouched; the
            // field is set only when sharing.
            String carWashName = data.getString("store_name");
            carWashNameView.setText(carWashName);
            String level = data.getString("level_name");
            levelView.setText(level);
            String washCount = data.getString("st_name");
            washCountView.setText(washCount);
            String freename = data.getString("name_diz");
            freeNameView.setText(freename);
            friendCarNum=data.getString("friend_car_num");
            // The share views are made visible only for a non-empty friend car number; otherwise
            // they keep their layout visibility.
            if (friendCarNum!=null && !friendCarNum.equals("")){
                shareImageView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
            String plate = data.getString("car_number");
            plateView.setText(plate);
            String carType = data.getString("car_type");
            carTypeView.setText(carType);
        }
        try {
            // 550 is the requested QR size; on WriterException the error is only logged and the
            // image view stays empty.
            qrBitmap = QrCodeGenerator.createQrBitmap(couponCode, 550);
            qrImageView.setImageBitmap(qrBitmap);
        } catch (com.google.zxing.WriterException e2) {
            e2.printStackTrace();
        }
        // The handler must exist before the thread starts, since the thread posts its reply to it.
        storeHandler = new StoreInfoHandler(FreeCarWashFragment.this);
        new StoreInfoThread(FreeCarWashFragment.this).start();
        return view;
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // 分享
            case R.id.fr_shra:
            case R.id.bt_shrar:

                // The message uses the labels as shown now, not the original arguments.
                verifyCode = verifyCodeView.getText().toString();
                plateNumber = plateView.getText().toString();
                carWashName = carWashNameView.getText().toString();
                couponAmount = washCountView.getText().toString();
                storeName = freeNameView.getText().toString();
                expireDate = expireDateView.getText().toString();

                // storeTel is appended as it is, so before the store reply arrives the brackets
                // contain the word null.
                shareText = "安途宝" + couponAmount + "券,验证码:" + verifyCode + "请在"
                        + expireDate + "前开车牌号为:" + plateNumber + "的车到" + storeName
                        + "(" + carWashName + "[" + storeTel
                        + "])享受服务";
                // For coupon code 1234, the path is the external storage root followed by
                // /1234.png.
                shareImagePath = Environment.getExternalStorageDirectory() + "/"
                        + couponCode + ".png";

                ShareHelper.saveShareImage(getActivity(),new File(shareImagePath));
                // shareContent attaches this file only if it exists after
                // ShareHelper.saveShareImage has run; the chooser title and subject are passed
                // empty.
                shareContent("", "", shareText, shareImagePath);
                break;

            case R.id.fr_del:

                fragmentManager = getFragmentManager();
                // Pops only the top entry, going back one screen.
                fragmentManager.popBackStack();

                break;
            case R.id.bt_phone: //拨打电话
                if (storeTel!=null){
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // requires the CALL_PHONE permission.
                    startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + storeTel)));
                }
                break;
            case R.id.bt_map: //导航
                if (storeLocation!=null) {
                    // storeLocation holds "lng,lat", so part 0 is longitude and part 1 is
                    // latitude; "116.4,39.9" gives 116.4 and 39.9.
                    Pattern pattern = Pattern.compile(",");
                    String[] location = pattern.split(storeLocation);
                    longitude = Double.parseDouble(location[0]);
                    latitude = Double.parseDouble(location[1]);
                    MapNavigator.navigate(getActivity(), longitude, latitude);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds an ACTION_SEND intent with msgTitle as the subject and msgText as the text, and shows
     * it through a chooser titled activityTitle. A null or empty imgPath makes it plain text. A
     * path to an existing file sets an image type and attaches the file URI. A path to a missing
     * file sets no type and sends only the extras.
     */
    public void shareContent(String activityTitle, String msgTitle,
                             String msgText, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File file = new File(imgPath);
            if (file != null && file.exists() && file.isFile()) {
                intent.setType("image/jpg");
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }
}
