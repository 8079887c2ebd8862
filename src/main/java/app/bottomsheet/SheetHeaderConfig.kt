/*
 * Holds the resource ids and the close-button flag for a sheet header, with value equality written
 * by hand. equals compares all eight stored fields. toString also prints title and desc entries
 * that the class doesn't store.
 */
package app.bottomsheet

class SheetHeaderConfig(
    val showClose: Boolean,
    val titleRes: Int,
    val titleTextSizeRes: Int,
    val titleColorRes: Int,
    val descRes: Int,
    val descTextSizeRes: Int,
    val descColorRes: Int,
    val closeIconSizeRes: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SheetHeaderConfig) return false
        return titleRes == other.titleRes &&
                titleTextSizeRes == other.titleTextSizeRes &&
                titleColorRes == other.titleColorRes &&
                descRes == other.descRes &&
                descTextSizeRes == other.descTextSizeRes &&
                descColorRes == other.descColorRes &&
                showClose == other.showClose &&
                closeIconSizeRes == other.closeIconSizeRes
    }

    // The title and desc slots are always null and contribute a hash of 0, hence the 961 factors.
    override fun hashCode(): Int {
        // Int hashes are the values themselves and Boolean gives 1231 or 1237, with overflow
        // wrapping. With every id 0, showClose true and closeIconSizeRes 5, the result is 1231*31
        // + 5 = 38166.
        var result = titleRes.hashCode() * 961
        result = (result + titleTextSizeRes.hashCode()) * 31
        result = (result + titleColorRes.hashCode()) * 31
        result = (result + descRes.hashCode()) * 961
        result = (result + descTextSizeRes.hashCode()) * 31
        result = (result + descColorRes.hashCode()) * 31
        result = (result + showClose.hashCode()) * 31
        // closeIconSizeRes is added last without a multiplier, so it shifts the hash by exactly
        // its own value.
        return closeIconSizeRes.hashCode() + result
    }

    override fun toString(): String {
        // Prints title=null and desc=null in the slots that hashCode skips, so the text shows ten
        // fields although only eight are stored.
        return "SheetHeaderConfig(titleRes=" + titleRes + ", title=null, titleTextSizeRes=" + titleTextSizeRes +
                ", titleColorRes=" + titleColorRes + ", descRes=" + descRes + ", desc=null, descTextSizeRes=" +
                descTextSizeRes + ", descColorRes=" + descColorRes + ", showClose=" + showClose +
                ", closeIconSizeRes=" + closeIconSizeRes + ")"
    }
}
