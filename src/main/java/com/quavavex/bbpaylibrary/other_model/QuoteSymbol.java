/*
 * Holds a last price, a status string, two proportions and two lists of entries. The class and
 * both entry types are Parcelable, so they can travel in Android Bundles and Intents. Each
 * Parcelable type writes its fields in writeToParcel and reads them back in the same order in a
 * protected Parcel constructor, which its static CREATOR calls. The buy and sell entry classes
 * have identical fields and parcel layout but are distinct types, so a list of one cannot be
 * assigned to the other.
 */
package com.quavavex.bbpaylibrary.other_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuoteSymbol implements Parcelable {


    private double lastPrice;
    private String status;
    private double buyProportion;
    private double sellProportion;


    /**
     * writeToParcel does not write the two lists. An instance rebuilt from a Parcel therefore has
     * both lists null even if the original had entries, and readers must allow for null after
     * unparceling.
     */
    private List<BuyQuoteListBean> buyQuoteList;
    private List<SellQuoteListBean> sellQuoteList;


    public double getBuyProportion() {
        return buyProportion;
    }

    public void setBuyProportion(double buyProportion) {
        this.buyProportion = buyProportion;
    }

    public double getSellProportion() {
        return sellProportion;
    }

    public void setSellProportion(double sellProportion) {
        this.sellProportion = sellProportion;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<BuyQuoteListBean> getBuyQuoteList() {
        return buyQuoteList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through the getter.
     */
    public void setBuyQuoteList(List<BuyQuoteListBean> buyQuoteList) {
        this.buyQuoteList = buyQuoteList;
    }

    public List<SellQuoteListBean> getSellQuoteList() {
        return sellQuoteList;
    }

    public void setSellQuoteList(List<SellQuoteListBean> sellQuoteList) {
        this.sellQuoteList = sellQuoteList;
    }

    /**
     * The no-argument constructor leaves both proportions and lastPrice at 0.0, and status and
     * both lists null.
     */
    public QuoteSymbol() {
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    // Must match the read order in QuoteSymbol(Parcel)
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lastPrice);
        // writeString accepts null, and readString on the matching slot returns null, so a null
        // status survives the round trip.
        dest.writeString(this.status);
        dest.writeDouble(this.buyProportion);
        dest.writeDouble(this.sellProportion);
    }

    /**
     * Doubles and strings occupy different slot sizes in a Parcel. Swapping status with a double
     * here would misread it and every field after it.
     */
    protected QuoteSymbol(Parcel in) {
        this.lastPrice = in.readDouble();
        this.status = in.readString();
        this.buyProportion = in.readDouble();
        this.sellProportion = in.readDouble();

    }

    /**
     * Android finds this public static field by its required name to recreate instances. newArray
     * supplies typed arrays for calls such as Parcel.createTypedArray.
     */
    public static final Parcelable.Creator<QuoteSymbol> CREATOR = new Parcelable.Creator<QuoteSymbol>() {
        @Override
        public QuoteSymbol createFromParcel(Parcel source) {
            return new QuoteSymbol(source);
        }

        @Override
        public QuoteSymbol[] newArray(int size) {
            return new QuoteSymbol[size];
        }
    };

    /**
     * Each entry carries a type string and three doubles. Nothing checks that amount equals price
     * times volume, so each value is whatever was set.
     */
    public static class BuyQuoteListBean implements Parcelable {

        private String type;
        private double price;
        private double volume;
        private double amount;


        public BuyQuoteListBean() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here (type, price, volume, amount) must match the Parcel constructor
            // below.
            dest.writeString(this.type);
            dest.writeDouble(this.price);
            dest.writeDouble(this.volume);
            dest.writeDouble(this.amount);
        }

        protected BuyQuoteListBean(Parcel in) {
            this.type = in.readString();
            this.price = in.readDouble();
            this.volume = in.readDouble();
            this.amount = in.readDouble();
        }

        public static final Parcelable.Creator<BuyQuoteListBean> CREATOR = new Creator<BuyQuoteListBean>() {
            @Override
            public BuyQuoteListBean createFromParcel(Parcel source) {
                return new BuyQuoteListBean(source);
            }

            @Override
            public BuyQuoteListBean[] newArray(int size) {
                return new BuyQuoteListBean[size];
            }
        };
    }

    /**
     * Has the same fields and parcel layout as BuyQuoteListBean but is a separate class. A layout
     * change needs the matching edit in both its writeToParcel and its Parcel constructor.
     */
    public static class SellQuoteListBean implements Parcelable {


        private String type;
        private double price;
        private double volume;
        private double amount;


        public SellQuoteListBean() {
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeDouble(this.price);
            dest.writeDouble(this.volume);
            dest.writeDouble(this.amount);
        }

        protected SellQuoteListBean(Parcel in) {
            this.type = in.readString();
            this.price = in.readDouble();
            this.volume = in.readDouble();
            this.amount = in.readDouble();
        }

        public static final Parcelable.Creator<SellQuoteListBean> CREATOR = new Parcelable.Creator<SellQuoteListBean>() {
            @Override
            public SellQuoteListBean createFromParcel(Parcel source) {
                return new SellQuoteListBean(source);
            }

            @Override
            public SellQuoteListBean[] newArray(int size) {
                return new SellQuoteListBean[size];
            }
        };
    }
}
