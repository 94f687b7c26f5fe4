/*
 * Pairs one found entity with its score. It is parceled as a nested Parcelable followed by a
 * double, and read back in that order.
 */
package net.elbedor.service.td;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单条地点查询结果
 */
public class FoundResult implements Parcelable {
    /** 实体信息 */
    private FoundEntity foundEntity;
    /** 分数 */
    private double score;

    public FoundEntity getFoundEntity() {
        return foundEntity;
    }

    public void setFoundEntity(FoundEntity foundEntity) {
        this.foundEntity = foundEntity;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the entity's class name before its contents. A null entity is
        // written as a null marker and comes back as null.
        dest.writeParcelable(foundEntity, 0);
        dest.writeDouble(score);
    }

    public static final Parcelable.Creator<FoundResult> CREATOR = new Parcelable.Creator<FoundResult>() {

        @Override
        public FoundResult createFromParcel(Parcel source) {
            FoundResult fr = new FoundResult();
            // The entity is read before the score, matching the write order. FoundEntity's loader
            // is passed so the stored class name can be resolved.
            fr.foundEntity = source.readParcelable(FoundEntity.class.getClassLoader());
            fr.score = source.readDouble();
            return fr;
        }

        @Override
        public FoundResult[] newArray(int size) {
            return new FoundResult[size];
        }

    };

}
