/*
 * Parcels a Category.ExtraCategoryTab together with the Category it points to. The record is a
 * presence marker, then the name, then the nested category with its own marker, then the url;
 * writeToParcel and the Parcel constructor walk that layout in the same order. The nested category
 * uses the same field layout and recursive subcategory encoding as the Category wrapper, through
 * private copies of its reader and writer, so the two wrappers' layouts must change together.
 * Private fields are read and set through InjectionUtil by name.
 */
package com.obbevio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class Category$ExtraCategoryTab$$Parcelable
    implements Parcelable, ParcelWrapper<com.obbevio.model.Category.ExtraCategoryTab>
{

    /**
     * Wrapped tab, which is null when the parcel held the -1 marker.
     */
    private com.obbevio.model.Category.ExtraCategoryTab extraCategoryTab$$0;
    /**
     * The platform looks this field up by name when unparcelling, so its name and modifiers must
     * stay as they are.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();

    public Category$ExtraCategoryTab$$Parcelable(Parcel parcel)
    {
        com.obbevio.model.Category.ExtraCategoryTab extraCategoryTab;
        // -1 means no tab was written; any other value means the full tab record follows.
        if(parcel.readInt() == -1)
            extraCategoryTab = null;
        else
            extraCategoryTab = readcom_obbevio_model_Category$ExtraCategoryTab(parcel);
        extraCategoryTab$$0 = extraCategoryTab;
    }

    /**
     * Keeps the reference it is given, ready for writeToParcel.
     */
    public Category$ExtraCategoryTab$$Parcelable(com.obbevio.model.Category.ExtraCategoryTab extraCategoryTab)
    {
        extraCategoryTab$$0 = extraCategoryTab;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A null tab is encoded as a lone -1 with no fields after it.
        if(extraCategoryTab$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_obbevio_model_Category$ExtraCategoryTab(extraCategoryTab$$0, parcel, flags);
        }
    }

    /**
     * Reads the name, then the nested category marker and record, then the url. Swapping any step
     * would shift every later read onto the wrong bytes.
     */
    private com.obbevio.model.Category.ExtraCategoryTab readcom_obbevio_model_Category$ExtraCategoryTab(Parcel parcel)
    {
        com.obbevio.model.Category.ExtraCategoryTab extraCategoryTab = new com.obbevio.model.Category.ExtraCategoryTab();
        InjectionUtil.setField(Category.ExtraCategoryTab.class, extraCategoryTab, "name", parcel.readString());
        com.obbevio.model.Category category;
        // The nested category has its own -1/1 marker, so a tab without a category still reads its
        // url from the right position.
        if(parcel.readInt() == -1)
            category = null;
        else
            category = readcom_obbevio_model_Category(parcel);
        InjectionUtil.setField(Category.ExtraCategoryTab.class, extraCategoryTab, "category", category);
        InjectionUtil.setField(Category.ExtraCategoryTab.class, extraCategoryTab, "url", parcel.readString());
        return extraCategoryTab;
    }

    /**
     * Uses the same layout as the Category wrapper: two boolean ints, four strings, the id, then a
     * count (-1 for a null list) and a marker per element.
     */
    private com.obbevio.model.Category readcom_obbevio_model_Category(Parcel parcel)
    {
        com.obbevio.model.Category category = new com.obbevio.model.Category();
        boolean bookmarked;
        boolean haveTab;
        int size;
        ArrayList<com.obbevio.model.Category> subcategories;
        if(parcel.readInt() == 1)
            bookmarked = true;
        else
            bookmarked = false;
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
        // For example, an empty subcategories list reads 0 here and becomes an empty ArrayList,
        // while -1 leaves the list null.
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
                // Per-element markers keep null entries at their positions in the list.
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
     * Writes the name, then the category as a marker followed by its record when non-null, then
     * the url.
     */
    private void writecom_obbevio_model_Category$ExtraCategoryTab(com.obbevio.model.Category.ExtraCategoryTab extraCategoryTab, Parcel parcel, int flags)
    {
        parcel.writeString(InjectionUtil.getField(String.class, Category.ExtraCategoryTab.class, extraCategoryTab, "name"));
        // The category field is fetched twice, once for the null test and once to write it.
        if(InjectionUtil.getField(Category.class, Category.ExtraCategoryTab.class, extraCategoryTab, "category") == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_obbevio_model_Category(InjectionUtil.getField(Category.class, Category.ExtraCategoryTab.class, extraCategoryTab, "category"), parcel, flags);
        }
        parcel.writeString(InjectionUtil.getField(String.class, Category.ExtraCategoryTab.class, extraCategoryTab, "url"));
    }

    /**
     * Must mirror readcom_obbevio_model_Category above field by field. A category with a null
     * subcategories list ends in -1, while one with three children ends in 3 and three marked
     * records.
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
        if(InjectionUtil.getField(List.class, Category.class, category, "subcategories") == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(InjectionUtil.getField(List.class, Category.class, category, "subcategories").size());
            // Children are written depth first, each one in full before the next sibling, which is
            // the order the reader rebuilds them in.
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
     * Returns the tab as it was wrapped or rebuilt, or null.
     */
    @Override
    public com.obbevio.model.Category.ExtraCategoryTab getParcel()
    {
        return extraCategoryTab$$0;
    }

    /**
     * Factory the platform calls: createFromParcel runs the Parcel constructor, and newArray
     * allocates an empty array.
     */
    public static final class Creator$$1
        implements Parcelable.Creator<Category$ExtraCategoryTab$$Parcelable>
    {

        @Override
        public Category$ExtraCategoryTab$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Category$ExtraCategoryTab$$Parcelable(parcel);
        }

        @Override
        public Category$ExtraCategoryTab$$Parcelable[] newArray(int size)
        {
            return new Category$ExtraCategoryTab$$Parcelable[size];
        }
    }
}
