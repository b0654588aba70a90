/*
 * Contract for a banner item: it is serializable and exposes the image URL that the adapter loads.
 */
package pribenix.reader.common.ui.banner;

import java.io.Serializable;

public interface AbsBannerBean extends Serializable{
    String getUrl();
}
