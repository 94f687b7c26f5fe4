/*
 * Holds a place-search result: the matched entries, how many were found, a start index, and
 * descriptions of the result fields. It is flattened into a Parcel as an int, a list, an int and a
 * list, and rebuilt in that order. Each FoundResult in the list is parceled by its own CREATOR.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 地点查询结果
 */
public class FindPlaceResult implements Parcelable {
    /** 查询到的地点数 */
    private int foundCount;
    /** 查询到的地点 */
    private List<FoundResult> foundResult;
    /** 起始位置 */
    private int startIndex;
    /** 结果中文字段表示 */
    private List<FieldDesc> fieldsDesc;

    public int getFoundCount() {
        return foundCount;
    }

    public void setFoundCount(int foundCount) {
        this.foundCount = foundCount;
    }

    public List<FoundResult> getFoundResult() {
        return foundResult;
    }

    public void setFoundResult(List<FoundResult> foundResult) {
        this.foundResult = foundResult;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * startIndex is an independent int, and nothing here relates it to the positions inside
     * foundResult.
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public List<FieldDesc> getFiedlsDesc() {
        return fieldsDesc;
    }

    public void setFiedlsDesc(List<FieldDesc> fiedlsDesc) {
        this.fieldsDesc = fiedlsDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // foundCount is written separately from foundResult, so its value need not match the list
        // size.
        dest.writeInt(foundCount);
        dest.writeList(foundResult);
        dest.writeInt(startIndex);
        dest.writeList(fieldsDesc);
    }

    public static final Parcelable.Creator<FindPlaceResult> CREATOR = new Parcelable.Creator<FindPlaceResult>() {

        @Override
        public FindPlaceResult createFromParcel(Parcel source) {
            FindPlaceResult fpr = new FindPlaceResult();
            fpr.foundCount = source.readInt();
            // Elements are rebuilt from their recorded class names, using the FoundResult and
            // FieldDesc class loaders. A list written as null is read back as null.
            fpr.foundResult = source.readArrayList(FoundResult.class.getClassLoader());
            fpr.startIndex = source.readInt();
            fpr.fieldsDesc = source.readArrayList(FieldDesc.class.getClassLoader());
            return fpr;
        }

        @Override
        public FindPlaceResult[] newArray(int size) {
            return new FindPlaceResult[size];
        }

    };

}
