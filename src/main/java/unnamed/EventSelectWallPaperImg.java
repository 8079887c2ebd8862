package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;

/**
 * The camera album's pictures changed: type 1 a picture was picked, type 2 one (or all) removed.
 * selectImg is the picture concerned, selectImgBeanList the album's pictures now.
 */
public class EventSelectWallPaperImg {
    public final int type;
    public final SelectImgBean selectImg;
    public final ArrayList<SelectImgBean> selectImgBeanList;

    public EventSelectWallPaperImg(int type, SelectImgBean selectImg, ArrayList<SelectImgBean> selectImgBeanList) {
        this.type = type;
        this.selectImg = selectImg;
        this.selectImgBeanList = selectImgBeanList;
    }
}
