/*
 * Shows a popup list of coins to pick from, with the currently chosen coin drawn as selected. The
 * constructor stores the coin list, the current symbol and a width, and onCreatePopupView inflates
 * the list. setUiBeforShow then attaches the inner adapter, sizes the list to the given width and
 * forwards row clicks to the listener set through setOnItemClickListener. The row position is
 * passed along, so callers can index the same coin list.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.CoinMoudle;
import com.flyco.dialog.widget.popup.base.BasePopup;

import java.util.ArrayList;

public class CoinSelectWindow extends BasePopup<CoinSelectWindow> {


    private ListView mListview;
    private ArrayList<CoinMoudle> mCoins;
    private OnItemClickListener mOnItemClickListener;
    private int mWidth;

    private String mCurrentSymbol;


    public CoinSelectWindow(Context context, ArrayList<CoinMoudle> coinMoudles, String currentSymbol, int width) {
        super(context);
        mCoins = coinMoudles;
        mWidth = width;
        mCurrentSymbol = currentSymbol;
    }


    /**
     * Runs after onCreatePopupView, whose mListview it uses. The list width is the passed width
     * minus 2 pixels, so a width of 300 gives 298.
     */
    @Override
    public void setUiBeforShow() {
        mListview.setAdapter(new ListAdapter());
        ViewGroup.LayoutParams layoutParams = mListview.getLayoutParams();
        layoutParams.width = mWidth - 2;
        mListview.setLayoutParams(layoutParams);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }


    @Override
    public View onCreatePopupView() {
        View view = View.inflate(mContext, R.layout.pop_list, null);
        mListview = view.findViewById(R.id.listview);

        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Adapter over mCoins; a null or empty list yields zero rows.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(mCoins != null && mCoins.size() > 0){
                return mCoins.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(mCoins == null || mCoins.size() == 0){
                return null;
            }
            return mCoins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, and convertView is not reused.
            View inflate = View.inflate(mContext, R.layout.item_list_pop, null);
            CoinMoudle coinMoudle = mCoins.get(position);

            TextView tvContent = inflate.findViewById(R.id.tv_content);
            // Row text is the name followed by the upper-cased symbol, so name Alpha and symbol
            // abc give Alpha(ABC).
            tvContent.setText(coinMoudle.getCoinName()+"("+coinMoudle.getCoinSymbol().toUpperCase()+")");

            // The match uses the symbol as stored, not the upper-cased text. A current symbol of
            // ABC therefore does not mark a row whose symbol is abc.
            if(coinMoudle.getCoinSymbol().equals(mCurrentSymbol)){
                tvContent.setSelected(true);
            }

            return inflate;
        }
    }
}
