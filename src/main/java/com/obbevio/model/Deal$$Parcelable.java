/*
 * Parcels a Deal by reading and writing its package-private fields directly, without reflection.
 * writeToParcel emits a -1 marker for null, or 1 followed by every field, and the Parcel
 * constructor reads the marker and the fields back in the same fixed order. The platform rebuilds
 * the wrapper through CREATOR.
 */
package com.obbevio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class Deal$$Parcelable
    implements Parcelable, ParcelWrapper<Deal>
{

    /**
     * Wrapped deal, which is null when the parcel held -1.
     */
    private com.obbevio.model.Deal deal$$0;
    /**
     * Must stay public, static and named CREATOR so the platform can find it.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();

    public Deal$$Parcelable(Parcel parcel)
    {
        Deal deal;
        if(parcel.readInt() == -1)
            deal = null;
        else
            deal = readcom_obbevio_model_Deal(parcel);
        deal$$0 = deal;
    }

    public Deal$$Parcelable(Deal deal)
    {
        deal$$0 = deal;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        if(deal$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_obbevio_model_Deal(deal$$0, parcel, flags);
        }
    }

    /**
     * Reads each field in the order writecom_obbevio_model_Deal writes it. The ints and longs
     * carry no tags, so a mismatch in type or order silently shifts every later value.
     */
    private Deal readcom_obbevio_model_Deal(Parcel parcel)
    {
        Deal deal = new Deal();
        deal.storeImage = parcel.readString();
        deal.img = parcel.readString();
        deal.discountPercent = parcel.readInt();
        deal.dealId = parcel.readLong();
        // The date travels as a Java Serializable, so the cast restores its type.
        deal.created = (Date)parcel.readSerializable();
        deal.oldPrice = parcel.readInt();
        deal.link = parcel.readString();
        deal.description = parcel.readString();
        deal.storeId = parcel.readLong();
        deal.title = parcel.readString();
        deal.storeSlug = parcel.readString();
        deal.price = parcel.readInt();
        deal.storeUrl = parcel.readString();
        deal.zoneId = parcel.readLong();
        deal.id = parcel.readLong();
        deal.categoryId = parcel.readLong();
        deal.oonyId = parcel.readLong();
        return deal;
    }

    /**
     * Any field added to Deal must be written here and read back in readcom_obbevio_model_Deal at
     * the same position.
     */
    private void writecom_obbevio_model_Deal(Deal deal, Parcel parcel, int flags)
    {
        parcel.writeString(deal.storeImage);
        parcel.writeString(deal.img);
        parcel.writeInt(deal.discountPercent);
        parcel.writeLong(deal.dealId);
        parcel.writeSerializable(deal.created);
        parcel.writeInt(deal.oldPrice);
        parcel.writeString(deal.link);
        parcel.writeString(deal.description);
        parcel.writeLong(deal.storeId);
        parcel.writeString(deal.title);
        parcel.writeString(deal.storeSlug);
        parcel.writeInt(deal.price);
        parcel.writeString(deal.storeUrl);
        parcel.writeLong(deal.zoneId);
        parcel.writeLong(deal.id);
        parcel.writeLong(deal.categoryId);
        parcel.writeLong(deal.oonyId);
    }



    /**
     * Returns the deal that was wrapped or rebuilt, or null.
     */
    @Override
    public Deal getParcel()
    {
        return deal$$0;
    }

    /**
     * Factory the platform uses; createFromParcel runs the Parcel constructor.
     */
    public static final class Creator$$2
        implements Parcelable.Creator<Deal$$Parcelable>
    {

        @Override
        public Deal$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Deal$$Parcelable(parcel);
        }

        @Override
        public Deal$$Parcelable[] newArray(int size)
        {
            return new Deal$$Parcelable[size];
        }
    }
}
