/*
 * Plain holder for one share option: type picks the action and the other fields give its content.
 * It is Parcelable, writing and reading its seven strings in one fixed order.
 */
package pribenix.youjie.share_lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SharesBean implements Serializable, Parcelable {
    public String type;
    public String title;
    public String content;
    /**
     * Holds a web link, an image address for picture and save types, or the text to copy for copy
     * and password types.
     */
    public String targetUrl;
    public String iconUrl;
    /**
     * Only when both miniId and miniPagePath are non-empty is a mini-program card shared instead
     * of a web link.
     */
    public String miniId;
    public String miniPagePath;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor; a new field needs adding to
        // both in the same position.
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.targetUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.miniId);
        dest.writeString(this.miniPagePath);
    }

    public SharesBean() {
    }

    protected SharesBean(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.targetUrl = in.readString();
        this.iconUrl = in.readString();
        this.miniId = in.readString();
        this.miniPagePath = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild beans and bean arrays from a Parcel.
     */
    public static final Parcelable.Creator<SharesBean> CREATOR = new Parcelable.Creator<SharesBean>() {
        @Override
        public SharesBean createFromParcel(Parcel source) {
            return new SharesBean(source);
        }

        @Override
        public SharesBean[] newArray(int size) {
            return new SharesBean[size];
        }
    };
}
