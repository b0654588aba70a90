/*
 * Blends two colors linearly by a fraction, channel by channel, and always returns a fully opaque
 * result.
 */
package pribenix.reader.common.ui.ruler;

import android.graphics.Color;

public class LinearGradient {
    private int mStartColor;
    private int mEndColor;
    
    public LinearGradient(int mStartColor, int mEndColor) {
        super();
        this.mStartColor = mStartColor;
        this.mEndColor = mEndColor;
    }
    
    
    public void setStartColor(int mStartColor) {
        this.mStartColor = mStartColor;
    }


    public void setEndColor(int mEndColor) {
        this.mEndColor = mEndColor;
    }

    /**
     * Scale 0 gives the start color and 1 gives the end color. Each channel is start + (end -
     * start) * scale, with 0.5 added before truncation to round. For example, red going from 0 to
     * 255 at scale 0.5 gives 0 + 127.5 + 0.5, which truncates to 128. The alpha of both input
     * colors is ignored.
     */
    public int getColor (float scale){
        int sr = Color.red(mStartColor);
        int sb = Color.blue(mStartColor);
        int sg = Color.green(mStartColor);
        
        int er = Color.red(mEndColor);
        int eb = Color.blue(mEndColor);
        int eg = Color.green(mEndColor);
        
        return Color.argb(
                255,
                (int) (sr + ((er - sr) * scale + 0.5)),
                (int) (sg + ((eg - sg) * scale + 0.5)),
                (int) (sb + ((eb - sb) * scale + 0.5))
                );
    }

}
