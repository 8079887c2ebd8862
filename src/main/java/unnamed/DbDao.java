package unnamed;

import android.content.Context;

import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * A table of the app's ORMLite database (MyDatabaseHelper) for one row class. Calls block; run
 * them off the main thread.
 */
public class DbDao<T> {

    private final Dao<T, Object> dao;

    @SuppressWarnings("unchecked")
    public DbDao(Context context, Class<T> clazz) throws Exception {
        dao = (Dao<T, Object>) MyDatabaseHelper.getInstance(context).getDaoQuickly(clazz);
    }

    public void createOrUpdate(T row) throws Exception {
        dao.createOrUpdate(row);
    }

    public void deleteById(Object id) throws Exception {
        dao.deleteById(id);
    }

    /** Empties the table; the name is the table's name in the database. */
    public void clearTable(String tableName) throws Exception {
        dao.executeRaw("DELETE FROM " + tableName);
    }

    /** At most limit rows ordered by column. */
    public List<T> queryOrdered(String column, boolean ascending, long limit) throws Exception {
        return dao.queryBuilder().orderBy(column, ascending).limit(limit).query();
    }
}
