/*
 * Lets the user pick where withdrawn money goes: an Alipay account shown in the list header, or
 * one of the bank cards listed below it, with a footer row for adding a card. init builds the
 * header, footer, adapter and swipe menu, then initListener wires the clicks and RxBus events, and
 * loadData fetches the Alipay account and the card list through AccountService, each request
 * running on an io thread with its result handled on the main thread. Picking an entry returns it
 * to the caller under the "BankCardData" extra with RESULT_OK and closes the screen. Swipe actions
 * modify or delete a card and reload the cards on success, and RxBus events with keys 0 and 1
 * reload the Alipay account or the cards.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.MoneyOutTypeAdapter;
import com.quavavex.bbpaylibrary.other_model.BankCardData;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.UpdateBankCardEvent;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.BottomView;
import com.quavavex.bbpaylibrary.widget.UpdateBankCardDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MoneyOutTypeActivity extends BaseActivity {

    /**
     * The card list; its header row holds the Alipay account and its footer row the add-card
     * button, both attached in setHead and setFoot.
     */
    SwipeMenuListView lv;

    /**
     * Backing list shared with mAdapter; queryBankCards clears and refills it in place, so the
     * adapter keeps the same list object and only needs notifyDataSetChanged.
     */
    private ArrayList<BankCardData> mData = new ArrayList<>();
    private MoneyOutTypeAdapter mAdapter;

    private TextView tvZfbAccount;
    private ImageView imgZfbSelect;
    private TextView tv_modify;
    private RelativeLayout rlAddZfbCard;
    private RelativeLayout rlAddBankCard;
    private LinearLayout llZfbNext;

    /**
     * Replaced by a new dialog on each modify tap; the dialog's callbacks read this field, so they
     * act on the most recently shown dialog.
     */
    private UpdateBankCardDialog mUpdateBankCardDialog;
    /**
     * Bottom sheet that confirms a delete; built once in init, its buttons get their listeners in
     * initListener.
     */
    private BottomView bottomView;
    /**
     * Row picked for deletion, set from the swipe menu and read later by deleteBankCard once
     * delete is tapped on the sheet.
     */
    private int deletePosition = 0;


    /**
     * Id of the card the caller already chose, from the "card_id" extra, or -1 when absent. For
     * example, launched with card_id 7, the Alipay row is ticked if its id is 7 and the adapter is
     * told to mark the card with id 7.
     */
    private int selectedCardId = -1;

    /**
     * First account returned by queryAlipayCards, or null while none has been loaded; it decides
     * whether a tap on the header row adds an account or returns this one.
     */
    BankCardData zfbBankCard = null;


    @Override
    public int getLayoutId() {
        return R.layout.layout_account_money_out_type;
    }

    @Override
    protected void init() {
        setTitle(R.string.account_select_withdraw_mothod);

        // lv is looked up first because setHead and setFoot attach their views to it; both run
        // before setAdapter, the order older Android versions require for ListView headers and
        // footers.
        lv = findViewById(R.id.lv);

        selectedCardId = getIntent().getIntExtra("card_id", -1);
        setHead();
        setFoot();

        mAdapter = new MoneyOutTypeAdapter(this, mData);
        lv.setAdapter(mAdapter);

        // Every swiped row gets two buttons in this order, so index 0 in the click listener is
        // modify and index 1 is delete; each is 76 dp wide, converted to pixels by DensityUtil.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem modifyItem = new SwipeMenuItem(getApplicationContext());
                modifyItem.setBackground(new ColorDrawable(Color.rgb(0xB4, 0xB4, 0xB4)));
                modifyItem.setWidth(DensityUtil.dip2px(MoneyOutTypeActivity.this, 76));
                modifyItem.setTitle(R.string.account_modify_text);
                modifyItem.setTitleSize(20);
                modifyItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(modifyItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x31, 0x31)));
                deleteItem.setWidth(DensityUtil.dip2px(MoneyOutTypeActivity.this, 76));
                deleteItem.setTitle(R.string.account_delete_text);
                deleteItem.setTitleSize(20);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lv.setMenuCreator(creator);

        // bottomView has to exist before initListener runs, since that method looks up its
        // tv_delete and tv_cancel views.
        bottomView = new BottomView(this, R.layout.layout_account_contact_address_delete);
        bottomView.setCancelable(true);
        bottomView.setBackground(getResources().getColor(R.color.transparent));

        initListener();
    }

    private void initListener(){
        //监听事件
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index follows the order in which the menu creator added the items.
                switch (index){
                    case 0:
                        BankCardData bankCard = (BankCardData) mAdapter.getItem(position);
                        if(bankCard != null){
                            showUpdateBankCardDialog(bankCard.getId() + "", bankCard.getName());
                        }
                        break;
                    case 1:
                        // The position is kept because the delete request runs later, when
                        // delete is tapped on the bottom sheet.
                        deletePosition = position;
                        bottomView.show();
                        break;
                }

                // Returning false lets the swipe list close the open menu after either action.
                return false;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header and footer were added as non-selectable, so only card rows reach
                // here; position counts the header row, which is why the item is read through
                // parent.getAdapter(), the list's wrapping adapter, rather than through mAdapter.
                BankCardData selectBankCard = (BankCardData)parent.getAdapter().getItem(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The card goes back as a Serializable under "BankCardData", the same key the
                // Alipay header row uses when it returns its account.
                bundle.putSerializable("BankCardData", selectBankCard);
                intent.putExtras(bundle);

                MoneyOutTypeActivity.this.setResult(RESULT_OK, intent);
                MoneyOutTypeActivity.this.finish();
            }
        });

        bottomView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is closed before the request starts; deleteBankCard works from the
                // stored deletePosition, not from this click.
                bottomView.dismiss();
                deleteBankCard();
            }
        });

        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomView.dismiss();
            }
        });

        // Key 0 events reload the Alipay account and key 1 events reload the bank cards; both
        // subscriptions go through the base activity's bindToLifecycle and handle events on the
        // main thread.
        RxBus.getInstance().toObservable(0, UpdateBankCardEvent.class)
                .compose(this.<UpdateBankCardEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UpdateBankCardEvent>() {
                    @Override
                    public void call(UpdateBankCardEvent event) {
                        if(event != null){
                            queryAlipayCards();
                        }
                    }
                });

        RxBus.getInstance().toObservable(1, UpdateBankCardEvent.class)
                .compose(this.<UpdateBankCardEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UpdateBankCardEvent>() {
                    @Override
                    public void call(UpdateBankCardEvent event) {
                        if(event != null){
                            queryBankCards();
                        }
                    }
                });
    }

    private void setHead(){
        View view = LayoutInflater.from (this).inflate(R.layout.layout_account_momey_out_head,null);

        tvZfbAccount = view.findViewById(R.id.tv_zfb_account);
        imgZfbSelect = view.findViewById(R.id.img_select);
        llZfbNext = view.findViewById(R.id.ll_next);
        rlAddZfbCard = view.findViewById(R.id.rl_zfb);
        tv_modify = view.findViewById(R.id.tv_modify);

        // With no Alipay account this opens the add screen. Otherwise the account is handed back
        // as the chosen method, as a bank card is, and this screen closes.
        rlAddZfbCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoneyOutTypeActivity.this,AddZFBAccountActivity.class);
                if(zfbBankCard == null){
                    intent.putExtra("type","add");
                    intent.putExtra("id","");
                    intent.putExtra("value","");
                    MoneyOutTypeActivity.this.startActivity(intent);
                }else{
                    MoneyOutTypeActivity.this.setResult(RESULT_OK, new Intent().putExtra("BankCardData", zfbBankCard));
                    MoneyOutTypeActivity.this.finish();
                }
            }
        });


        // Unlike the row itself, this arrow always opens the edit screen and leaves this one open:
        // "add" with empty id and value when no account is loaded, otherwise "modify" with the
        // account's id and its getBankcard() value.
        llZfbNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoneyOutTypeActivity.this,AddZFBAccountActivity.class);
                if(zfbBankCard == null){
                    intent.putExtra("type","add");
                    intent.putExtra("id","");
                    intent.putExtra("value","");
                }else{
                    intent.putExtra("type","modify");
                    intent.putExtra("id",zfbBankCard.getId() + "");
                    intent.putExtra("value",zfbBankCard.getBankcard());
                }
                MoneyOutTypeActivity.this.startActivity(intent);
            }
        });

        // Added as non-selectable, so the list reports no item clicks for the header; its own
        // click listeners handle taps.
        lv.addHeaderView(view, null, false);
    }


    private void setFoot(){
        View view = LayoutInflater.from (this).inflate(R.layout.layout_account_momey_out_foot,null);
        rlAddBankCard = view.findViewById(R.id.rl_add_bank_card);
        rlAddBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen without asking for a result, and this screen stays open.
                startActivity(AddBankCardActivity.class);
            }
        });
        // Non-selectable like the header, so taps reach only rlAddBankCard's listener.
        lv.addFooterView (view, null, false);
    }

    @Override
    protected void loadData() {
        // The two requests run independently; each calls showProgress and hides it on its own
        // response or error.
        queryAlipayCards();
        queryBankCards();
    }

    /**
     * id is final so the OK callback can pass it, together with the text typed in the dialog, to
     * modifyBankCard.
     */
    private void showUpdateBankCardDialog(final String id, String cardName){
        mUpdateBankCardDialog = new UpdateBankCardDialog(this,cardName);
        mUpdateBankCardDialog.setOnClickListener(new UpdateBankCardDialog.OnClickListener() {
            @Override
            public void onCancelClick() {
                mUpdateBankCardDialog.superDismiss();
            }

            @Override
            public void onOkClick() {
                mUpdateBankCardDialog.superDismiss();

                // The entered text is read after dismissal, from the dialog held in the field.
                modifyBankCard(id,mUpdateBankCardDialog.getEditTextString());

            }
        });
        mUpdateBankCardDialog.show();
    }


    private void queryAlipayCards(){
        showProgress();
        RetrofitManager.getInstance().create(AccountService.class)
                .queryAlipayCardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<BankCardData>>>() {
                    // Progress is hidden in onNext and onError, so nothing is needed when the
                    // stream completes.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<List<BankCardData>> o) {
                        hideProgress();
                        // The checked result goes into a local list that shadows the field mData,
                        // so the bank-card list is left alone. Only the first entry is used; a
                        // null or empty result leaves zfbBankCard and the header text as they
                        // were.
                        List<BankCardData> mData = checkMoudle(o);
                        if(mData != null && mData.size() > 0){
                            zfbBankCard = mData.get(0);
                            // The entry's name is overwritten with the Alipay label, so a caller
                            // receiving it from the header row sees that label as its name.
                            zfbBankCard.setName(getString(R.string.account_pay_alipay));
                            // The header views only exist once the header has been inflated
                            if(tvZfbAccount != null){
                                tvZfbAccount.setText(getString(R.string.account_pay_alipay) + "(" + zfbBankCard.getBankcard() + ")");
                            }
                            // The tick icon is only set, never cleared. A card that stops matching
                            // selectedCardId keeps it.
                            if(imgZfbSelect != null && selectedCardId == zfbBankCard.getId()){
                                imgZfbSelect.setImageResource(R.drawable.account_elect);
                            }
                        }
                    }
                });
    }

    private void queryBankCards(){
        showProgress();
        RetrofitManager.getInstance().create(AccountService.class)
                .queryBankCardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<BankCardData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<List<BankCardData>> o) {
                        hideProgress();
                        // A status code of 0 counts as success here; any other code empties the
                        // list, while success with null content leaves the current list as it is.
                        if(o.getStatusCode() == 0){
                            List<BankCardData> mDatas = o.getContent();
                            if(mDatas != null){
                                mData.clear();
                                mData.addAll(mDatas);
                                // The selected id is passed before notifyDataSetChanged, so the
                                // redraw marks the card that matches selectedCardId.
                                mAdapter.setSelectedId(selectedCardId);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            mData.clear();
                            mAdapter.setSelectedId(selectedCardId);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    private void deleteBankCard(){
        // deletePosition indexes mAdapter directly; a null item ends the method before any
        // progress indicator or request.
        final BankCardData bankCard = (BankCardData) mAdapter.getItem(deletePosition);
        if(bankCard == null){
            return;
        }

        String id = bankCard.getId() + "";
        showProgress();
        RetrofitManager.getInstance().create(AccountService.class)
                .deleteBankCard(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<BankCardData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<BankCardData> o) {
                        hideProgress();
                        // A non-null checked result counts as success: a toast is shown and the
                        // cards are fetched again; otherwise only the progress indicator is
                        // hidden.
                        BankCardData mData = checkMoudle(o);
                        if(mData != null){
                            ToastUtils.showLongToast(R.string.account_contact_delete_success);
                            queryBankCards();
                        }
                    }
                });
    }

    /**
     * Sends the card id and the text from the dialog; on success the card list is reloaded, so the
     * edited row shows what the server now returns.
     */
    private void modifyBankCard(String id, String content){
        showProgress();
        RetrofitManager.getInstance().create(AccountService.class)
                .modifyBankCard(id,content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<BankCardData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<BankCardData> o) {
                        hideProgress();
                        BankCardData mData = checkMoudle(o);
                        if(mData != null){
                            ToastUtils.showLongToast(R.string.account_zfb_modify_success);
                            queryBankCards();
                        }
                    }
                });
    }

}
