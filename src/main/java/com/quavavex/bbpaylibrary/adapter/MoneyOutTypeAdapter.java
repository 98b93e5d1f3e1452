/*
 * Lists bank cards as rows that show the card's name and the last four card digits, and marks one
 * card as selected. The selection is kept as a card id in cur_id and set from outside through
 * setSelectedId. The caller must refresh the list for the mark to move.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BankCardData;

import java.util.ArrayList;

public class MoneyOutTypeAdapter extends BaseAdapter {
    /**
     * Starts at -1, which marks no card unless some card has that id.
     */
    private int cur_id = -1;

    Context mContext;
    ArrayList<BankCardData> mList;

    public MoneyOutTypeAdapter(Context context, ArrayList<BankCardData> datas) {
        mContext = context;
        mList = datas;
    }

    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes a card id, not a list position, and does not redraw by itself.
     */
    public void setSelectedId(int id) {
        cur_id = id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_money_out_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCardData data = mList.get(position);

        String bank = data.getBank();
        String bankcard = data.getBankcard();
        String bankcardNumber = "";
        // Keeps the last four characters, so a number ending in 7890 shows "7890". A null or
        // shorter value throws inside the try and leaves the suffix empty.
        try {
            bankcardNumber = bankcard.substring(bankcard.length() - 4, bankcard.length());
        } catch (Exception e) {
        }

        // The row text is the name, then the account_tail_number string, then the digits, then a
        // closing ")".
        holder.tvBankName.setText(data.getName() + mContext.getResources().getString(R.string
                .account_tail_number) + bankcardNumber + ")");

        // Compares cur_id with the card id, not with the row position. A reused row loses the
        // mark of the card it showed before.
        if (cur_id == data.getId()) {
            holder.imgSelect.setBackgroundResource(R.drawable.account_elect);
        } else {
            // Resource 0 removes the background, so unselected rows show no mark.
            holder.imgSelect.setBackgroundResource(0);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvBankName;
        ImageView imgBank, imgSelect;

        public ViewHolder(View view) {
            imgBank = view.findViewById(R.id.img_bank);
            tvBankName = view.findViewById(R.id.tv_bank_name);
            imgSelect = view.findViewById(R.id.img_select);
        }
    }

}
