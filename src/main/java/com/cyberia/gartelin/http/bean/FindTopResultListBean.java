package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * The tabs (types) of the find page.
 */
public class FindTopResultListBean extends BaseResultBody {
    private List<TopType> result;

    public List<TopType> getResult() {
        return result;
    }

    public void setResult(List<TopType> result) {
        this.result = result;
    }

    /**
     * A tab of the find page.
     */
    public static class TopType {
        private int typeId;
        private String typeName;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

    }
}
