/*
 * Gson-filled VIP center answer that holds plans and coupons. Coupon can also travel between
 * screens as a Parcelable. Its selected flag is the only field with a setter, and the flag is
 * written to the Parcel, so a selection survives being passed in a Bundle or Intent.
 */
package com.evtelix.ximei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The VIP center: plans and the user's coupons. */
public class PayData {
    private List<Plan> plans;
    private List<Coupon> coupons;

    public List<Plan> getPlans() {
        return plans;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public static class Plan {
        private String id;
        private String name;
        private double price;
        private String summary;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getSummary() {
            return summary;
        }
    }

    public static class Coupon implements Parcelable {
        private String id;
        private String name;
        private String summary;
        private double discount;
        private boolean selected;

        /**
         * Gson calls this no-argument constructor; the Parcel constructor is used only by CREATOR.
         */
        public Coupon() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
         * field in one method without the other misaligns every later read.
         */
        protected Coupon(Parcel in) {
            id = in.readString();
            name = in.readString();
            summary = in.readString();
            discount = in.readDouble();
            // selected travels as an int: true is written as 1, and on reading 1 != 0 gives true
            // again.
            selected = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(summary);
            dest.writeDouble(discount);
            dest.writeInt(selected ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field to rebuild Coupon objects and arrays
         * from a Parcel.
         */
        public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
            @Override
            public Coupon createFromParcel(Parcel in) {
                return new Coupon(in);
            }

            @Override
            public Coupon[] newArray(int size) {
                return new Coupon[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public double getDiscount() {
            return discount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
