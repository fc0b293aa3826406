/*
 * Flattens a Category tree into an Android Parcel and rebuilds it, so the tree can travel through
 * Bundles and Intents. writeToParcel writes a presence marker (-1 for null, 1 otherwise) and then
 * calls writecom_obbevio_model_Category, which writes the fields and recurses into each
 * subcategory. The Parcel constructor reads the same marker and calls
 * readcom_obbevio_model_Category, which mirrors that order exactly. Fields are reached through
 * InjectionUtil by name, because Category keeps them private. The platform reaches the Parcel
 * constructor through CREATOR.
 */
package com.obbevio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class Category$$Parcelable
    implements Parcelable, ParcelWrapper<com.obbevio.model.Category>
{

    /**
     * Wrapped category, possibly null; either constructor sets it once, and getParcel hands it
     * out.
     */
    private com.obbevio.model.Category category$$0;
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    public Category$$Parcelable(Parcel parcel)
    {
        com.obbevio.model.Category category;
        // Reads the presence marker written by writeToParcel; any value other than -1 means a full
        // category record follows.
        if(parcel.readInt() == -1)
            category = null;
        else
            category = readcom_obbevio_model_Category(parcel);
        category$$0 = category;
    }

    public Category$$Parcelable(com.obbevio.model.Category category)
    {
        category$$0 = category;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A null category is written as a lone -1, so the reader can return null without reading
        // any fields.
        if(category$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_obbevio_model_Category(category$$0, parcel, flags);
        }
    }

    /**
     * Builds an empty Category and sets each private field by name. Recursion handles nested
     * subcategories to any depth, using one stack frame per level.
     */
    private com.obbevio.model.Category readcom_obbevio_model_Category(Parcel parcel)
    {
        // Booleans are stored as ints, and only 1 reads back as true. The field order here matches
        // writecom_obbevio_model_Category exactly.
        com.obbevio.model.Category category = new com.obbevio.model.Category();
        boolean bookmarked;
        boolean haveTab;
        int size;
        ArrayList<com.obbevio.model.Category> subcategories;
        if(parcel.readInt() == 1)
            bookmarked = true;
        else
            bookmarked = false;
        // Field names are passed as strings, so renaming a field in Category requires the same
        // change here and in the writer.
        InjectionUtil.setField(Category.class, category, "isBookmarked", bookmarked);
        if(parcel.readInt() == 1)
            haveTab = true;
        else
            haveTab = false;
        InjectionUtil.setField(Category.class, category, "haveTab", haveTab);
        InjectionUtil.setField(Category.class, category, "tabEndpoint", parcel.readString());
        InjectionUtil.setField(Category.class, category, "tabTitle", parcel.readString());
        InjectionUtil.setField(Category.class, category, "imageUrl", parcel.readString());
        InjectionUtil.setField(Category.class, category, "name", parcel.readString());
        InjectionUtil.setField(Category.class, category, "id", parcel.readLong());
        // -1 restores a null list and 0 an empty one. The two must stay distinct because
        // areAllChildrenBookmarked treats them differently.
        size = parcel.readInt();
        if(size < 0)
        {
            subcategories = null;
        } else
        {
            subcategories = new ArrayList<>();
            for(int index = 0; index < size; index++)
            {
                com.obbevio.model.Category subcategory;
                // Each list element carries its own null marker, so null entries survive the round
                // trip at their positions.
                if(parcel.readInt() == -1)
                    subcategory = null;
                else
                    subcategory = readcom_obbevio_model_Category(parcel);
                subcategories.add(subcategory);
            }

        }
        InjectionUtil.setField(Category.class, category, "subcategories", subcategories);
        return category;
    }

    /**
     * Writes the fields in the exact order readcom_obbevio_model_Category reads them: two boolean
     * ints, four strings, the id, then the subcategory count and entries. For example, a category
     * with two children writes 2 and then, for each child, a 1 marker followed by that child's
     * full record.
     */
    private void writecom_obbevio_model_Category(com.obbevio.model.Category category, Parcel parcel, int flags)
    {
        int bookmarked;
        int haveTab;
        if(InjectionUtil.getField(boolean.class, Category.class, category, "isBookmarked").booleanValue())
            bookmarked = 1;
        else
            bookmarked = 0;
        parcel.writeInt(bookmarked);
        if(InjectionUtil.getField(boolean.class, Category.class, category, "haveTab").booleanValue())
            haveTab = 1;
        else
            haveTab = 0;
        parcel.writeInt(haveTab);
        parcel.writeString(InjectionUtil.getField(String.class, Category.class, category, "tabEndpoint"));
        parcel.writeString(InjectionUtil.getField(String.class, Category.class, category, "tabTitle"));
        parcel.writeString(InjectionUtil.getField(String.class, Category.class, category, "imageUrl"));
        parcel.writeString(InjectionUtil.getField(String.class, Category.class, category, "name"));
        parcel.writeLong(InjectionUtil.getField(long.class, Category.class, category, "id").longValue());
        // A null list writes -1 in place of a count, while an empty list writes 0 and no entries.
        if(InjectionUtil.getField(List.class, Category.class, category, "subcategories") == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(InjectionUtil.getField(List.class, Category.class, category, "subcategories").size());
            for(Iterator<?> iterator = InjectionUtil.getField(List.class, Category.class, category, "subcategories").iterator(); iterator.hasNext();)
            {
                com.obbevio.model.Category subcategory = (com.obbevio.model.Category)iterator.next();
                if(subcategory == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writecom_obbevio_model_Category(subcategory, parcel, flags);
                }
            }

        }
    }



    /**
     * Returns the category as it was passed in or rebuilt, or null if the parcel held the null
     * marker.
     */
    @Override
    public com.obbevio.model.Category getParcel()
    {
        return category$$0;
    }

    /**
     * Creator used by the platform; createFromParcel delegates to the Parcel constructor, and
     * newArray only allocates an empty array.
     */
    public static final class Creator$$0
        implements Parcelable.Creator<Category$$Parcelable>
    {

        @Override
        public Category$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Category$$Parcelable(parcel);
        }

        @Override
        public Category$$Parcelable[] newArray(int size)
        {
            return new Category$$Parcelable[size];
        }
    }
}
