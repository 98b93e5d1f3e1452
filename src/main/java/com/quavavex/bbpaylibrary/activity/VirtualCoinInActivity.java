/*
 * Shows a deposit address for one virtual coin at a time, as text and as a QR image. init builds
 * index-aligned arrays of labels and upper-cased coin parameters from APPUtils.getVirtualCoinMap,
 * preselects the entry whose label contains the "coinsymbol" extra, and fills a bottom sheet with
 * one row per coin whose view id is its index. loadData, and each later row click, requests the
 * address for a coin; the reply updates curAddress, the QR image and the text, and only then moves
 * the highlighted selection through setSelect. Copy and save act on curAddress, and QR bitmaps are
 * cached per address with soft references that onDestroy recycles.
 */
package com.quavavex.bbpaylibrary.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.AddressUtil;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.QrCodeUtil;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.BottomView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe 钱包充值
 */
public class VirtualCoinInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display labels shaped "key(VALUE)", in the same index order as coinParameters and tvs.
     */
    private String[] coins;
    /**
     * Upper-cased map values; used as the coin argument for the address request and for the record
     * screen.
     */
    private String[] coinParameters;
    private MenuItem menuItem;
    private LinearLayout llBottomMain;
    private BottomView bottomView;
    /**
     * Allocated only when the coin map is non-empty; setBottomItems and setSelect guard on the
     * same size check before indexing it.
     */
    private TextView[] tvs;
    private Map<String, String> coinMap = new HashMap<>();
    /**
     * Shared index into coins, coinParameters and tvs; stays 0 when no label contains the intent
     * symbol, and changes only in setSelect after an address reply.
     */
    private int coinSelectFlag = 0;
    /**
     * Empty until the first reply, and reset to empty when a reply carries no address.
     */
    private String curAddress = "";
    /**
     * Keyed by address text; a value may be cleared by the garbage collector, in which case
     * getBitmapByString rebuilds the QR.
     */
    private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<>();      //保存到缓存中

    TextView tvLink;
    Button btnDownAddress;
    Button btnCopyAddress;
    ImageView imgAddress;
    TextView tvSelectCoin;

    /**
     * Both storage permissions are checked and requested together before saving the QR image.
     */
    private static String[] EXTERNAL_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_virtual_coin_in;
    }

    @Override
    protected void init() {
        setTitle(R.string.account_virtual_transfer);
        String coinSymbol = getIntent().getStringExtra("coinsymbol");
        tvLink = findViewById(R.id.tvLink);
        btnDownAddress = findViewById(R.id.btn_down_address);
        btnCopyAddress = findViewById(R.id.btn_copy_address);
        imgAddress = findViewById(R.id.img_address);
        tvSelectCoin = findViewById(R.id.tv_select_coin);
        mToolbar.inflateMenu(R.menu.tools_menu);
        menuItem = mToolbar.getMenu().findItem(R.id.setting);
        menuItem.setIcon(R.drawable.account_currency_transfer_record);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (menuItem.getItemId() == R.id.setting) {
                    // With no coins the length is 0, so index 0 exceeds length - 1 = -1 and no
                    // record screen opens.
                    if (coinSelectFlag > (coinParameters.length - 1)) {
                        return true;
                    }
                    // Opens the received-type record list for the currently selected coin.
                    VirtualCoinTransferRecordActivity.startThisActivity(VirtualCoinInActivity.this, coinParameters[coinSelectFlag], VirtualCoinTransferRecordActivity.RECEIVED);
                }
                return true;
            }
        });
        tvSelectCoin.setOnClickListener(this);
        imgAddress.setOnClickListener(this);
        btnCopyAddress.setOnClickListener(this);
        btnDownAddress.setOnClickListener(this);
        HashMap<String, String> coin = APPUtils.getVirtualCoinMap();
        if (coin != null) {
            coinMap = coin;
            coins = new String[coinMap.size()];
            coinParameters = new String[coinMap.size()];
            int i = 0;
            // HashMap iteration order fixes the index of each coin, and coins, coinParameters and
            // tvs all follow this single pass.
            for (Map.Entry<String, String> entry : coinMap.entrySet()) {
                String key = entry.getKey();
                coinParameters[i] = entry.getValue().toUpperCase();
                // An entry ("Coin", "abc") gives parameter "ABC" and label "Coin(ABC)".
                coins[i] = key + "(" + entry.getValue().toUpperCase() + ")";
                // A substring match on the label; if several labels contain the symbol, the last
                // one iterated wins.
                if (coinSymbol != null && coins[i].contains(coinSymbol)) {
                    coinSelectFlag = i;
                }
                i++;
            }
        } else {
            // Empty arrays keep later length checks and loops valid when no map is available.
            coins = new String[0];
            coinParameters = new String[0];
        }

        if (coinMap != null && coinMap.size() > 0) {
            tvSelectCoin.setText(coins[coinSelectFlag]);
            tvs = new TextView[coinMap.size()];
        }
        // The sheet is built even with no coins; its list then stays empty.
        bottomView = new BottomView(VirtualCoinInActivity.this, R.layout.layout_account_virtual_coin_select);
        bottomView.setCancelable(true);
        bottomView.setBackground(getResources().getColor(R.color.transparent));
        llBottomMain = bottomView.findViewById(R.id.ll_bottom_main);
        setBottomItems();
    }

    @Override
    protected void loadData() {
        setCoinQrCode();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_select_coin) {
            bottomView.show();
        } else if (id == R.id.img_address) {
            // nothing to do
        } else if (id == R.id.btn_copy_address) {
            AddressUtil.copyAddress(this,curAddress);
        } else if (id == R.id.btn_down_address) {
            // Without both permissions this click only asks for them and saves nothing.
            if (EasyPermissions.hasPermissions(this, EXTERNAL_PERMISSION)) {
                if(coinParameters!=null&&coinParameters.length>0){
                    // Reuses the cached QR for curAddress or builds it again, passing the selected
                    // coin parameter along.
                    AddressUtil.saveAddress(VirtualCoinInActivity.this,getBitmapByString(curAddress),coinParameters[coinSelectFlag]);
                }
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.downaddress_requestpermission), 20152, EXTERNAL_PERMISSION);
            }
        }
    }

    /**
     * For each coin adds a 1dp divider and then a 40dp row; all rows share coinSelectListener.
     */
    private void setBottomItems() {
        if (coinMap != null && coinMap.size() > 0) {
            for (int i = 0; i < coinMap.size(); i++) {
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
                tv.setText(coins[i]);
                // The id is the array index, which coinSelectListener and setSelect read back.
                tv.setId(i);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.color.usdtColor);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40)));
                tv.setOnClickListener(coinSelectListener);
                tvs[i] = tv;
                View view = new View(this);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 1));
                view.setBackgroundColor(getResources().getColor(R.color.color_E5E5E5));
                //给View添加布局参数
                view.setLayoutParams(ll);
                //添加线条
                llBottomMain.addView(view);
                //添加TextView
                llBottomMain.addView(tv);
            }
        }
    }

    /**
     * Highlights row id, resets all other rows and shows its label; it runs only from the address
     * reply, so the selection follows the loaded address.
     */
    private void setSelect(int id) {
        coinSelectFlag = id;
        if (coinMap != null && coinMap.size() > 0) {
            for (int i = 0; i < coinMap.size(); i++) {
                if (id == i) {
                    tvs[i].setTextColor(getResources().getColor(R.color.white));
                    tvs[i].setBackgroundColor(getResources().getColor(R.color.common_listview_line));
                } else {
                    tvs[i].setTextColor(getResources().getColor(R.color.textTitleColor));
                    tvs[i].setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
            tvSelectCoin.setText(coins[id]);
        }
    }

    private View.OnClickListener coinSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The row id indexes coinParameters; the sheet closes at once while the request is
            // still running.
            getAddress(coinParameters[view.getId()], view.getId());
            bottomView.dismiss();
        }
    };

    /**
     * 设置二维码
     */
    private void setCoinQrCode() {
        if (coinMap != null && coinMap.size() > 0) {
            // Initial request for the coin chosen in init.
            getAddress(coinParameters[coinSelectFlag], coinSelectFlag);
        }
    }

    /**
     * 获取虚拟币充值地址
     *
     * @param coin
     */
    private void getAddress(String coin, int id) {
        // Progress stays up until onNext or onError; the request runs on the io scheduler, results
        // arrive on the main thread, and the DESTROY binding stops callbacks after the screen is
        // gone.
        showProgress();
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .bindAddress(coin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the selection, curAddress and the image keep their previous
                        // values.
                        hideProgress();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> module) {
                        hideProgress();
                        // checkMoudle yields the address, or null when the reply has none.
                        String address = checkMoudle(module);
                        if (address != null) {
                            curAddress = address;
                            imgAddress.setImageBitmap(getBitmapByString(address));
                            tvLink.setText(address);
                        } else {
                            // With no address the QR image, curAddress and tvLink are cleared, so
                            // copy and save do not use the previous coin's address.
                            curAddress = "";
                            imgAddress.setImageBitmap(null);
                            tvLink.setText("");
                        }
                        // The selection moves to the requested coin whether or not an address came
                        // back.
                        setSelect(id);
                    }
                });
    }

    public Bitmap getBitmapByString(String url) {
        Bitmap bitmap = null;
        // A missing key or a cleared reference both lead to addBitmapToCache, so the caller gets a
        // fresh QR either way.
        SoftReference<Bitmap> reference = imageCache.get(url);
        if (reference == null) {   //如果缓存中不存在，就添加缓存
            bitmap = addBitmapToCache(url);
        } else {   //存在，就看bitmap还在不在
            bitmap = reference.get();
            if (bitmap == null)   //被回收，重新添加缓存
                bitmap = addBitmapToCache(url);
        }
        return bitmap;
    }

    public Bitmap addBitmapToCache(String path) {
        // Builds a square QR of 211dp per side.
        Bitmap bitmap = QrCodeUtil.createQrCode(this, path, DensityUtil.dip2px(this, 211), DensityUtil.dip2px(this, 211));
        SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
        // Replaces any cleared reference stored for the same address.
        imageCache.put(path, reference);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every cached bitmap still held and not yet recycled.
        Set<String> keySet = imageCache.keySet();
        for (String key : keySet) {
            SoftReference<Bitmap> reference = imageCache.get(key);
            if (reference != null) {
                Bitmap bitmap = reference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        }
    }
}
