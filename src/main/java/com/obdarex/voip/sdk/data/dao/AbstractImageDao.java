/*
 * Implements the ORMLite Dao contract for a model type T keyed by String ids, but no method
 * reaches a database. Every query, builder, iterator and accessor returns null, every count or
 * row-affecting call returns 0, every boolean check returns false, and every void method returns
 * without doing anything. There is no shared state and no required call order, and a subclass can
 * override single methods to give them behaviour while the rest keep these fixed results.
 */
package com.obdarex.voip.sdk.data.dao;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.ObjectFactory;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * @param <T>
 *            具体model
 */

public class AbstractImageDao<T, V> implements Dao<T, String> {
    /**
     * Returns null rather than a CreateOrUpdateStatus, so a caller reading isCreated or
     * getNumLinesChanged from the result gets a NullPointerException.
     */
    @Override
    public CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
        return null;
    }

    @Override
    public int update(T pObject) throws SQLException {
        // Reports 0 changed rows whatever pObject holds, so callers that treat a result of 1 as
        // success see every update as not applied.
        return 0;
    }

    @Override
    public List<T> queryForAll() throws SQLException {
        // Gives null, not an empty list, so code that loops over the result must check for null
        // first.
        return null;
    }

    @Override
    public CloseableIterator<T> closeableIterator() {
        // Null here means no iterator is opened, which is why closeLastIterator below has nothing
        // to release.
        return null;
    }

    @Override
    public List<T> queryForEq(String fieldName, Object value) throws SQLException {
        // The field name and value are not read, so every lookup yields null regardless of input.
        return null;
    }

    @Override
    public List<T> queryForFieldValues(Map<String, Object> fieldValues) throws SQLException {
        return null;
    }

    @Override
    public List<T> queryForFieldValuesArgs(Map<String, Object> fieldValues) throws SQLException {
        return null;
    }

    @Override
    public T queryForFirst(PreparedQuery<T> preparedQuery) throws SQLException {
        return null;
    }

    /**
     * Any id, including null, yields null, the same result a real dao gives when no row matches.
     */
    @Override
    public T queryForId(String id) throws SQLException {
        return null;
    }

    @Override
    public List<T> queryForMatching(T matchObj) throws SQLException {
        return null;
    }

    @Override
    public List<T> queryForMatchingArgs(T matchObj) throws SQLException {
        return null;
    }

    @Override
    public QueryBuilder<T, String> queryBuilder() {
        // Builders come back null, so chaining such as queryBuilder().where() throws a
        // NullPointerException before any SQL is formed.
        return null;
    }

    @Override
    public UpdateBuilder<T, String> updateBuilder() {
        return null;
    }

    @Override
    public DeleteBuilder<T, String> deleteBuilder() {
        return null;
    }

    @Override
    public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException {
        return null;
    }

    @Override
    public T queryForSameId(T data) throws SQLException {
        return null;
    }

    /**
     * No iterator is ever opened by this class, so the body has nothing to close.
     */
    @Override
    public void closeLastIterator() throws SQLException {

    }

    @Override
    public CloseableIterator<T> iterator() {
        return null;
    }

    @Override
    public CloseableIterator<T> iterator(int resultFlags) {
        return null;
    }

    @Override
    public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery) throws SQLException {
        return null;
    }

    @Override
    public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery, int resultFlags) throws SQLException {
        return null;
    }

    @Override
    public CloseableWrappedIterable<T> getWrappedIterable() {
        return null;
    }

    @Override
    public CloseableWrappedIterable<T> getWrappedIterable(PreparedQuery<T> preparedQuery) {
        return null;
    }

    /**
     * Returns 0 rows created, and the data object is not given an id or otherwise changed.
     */
    @Override
    public int create(T data) throws SQLException {
        return 0;
    }

    @Override
    public T createIfNotExists(T data) throws SQLException {
        // Returns null instead of the stored or already existing object.
        return null;
    }

    @Override
    public int delete(PreparedDelete<T> preparedDelete) throws SQLException {
        return 0;
    }

    @Override
    public int delete(T data) throws SQLException {
        return 0;
    }

    /**
     * Returns 0 whether pCollection holds zero items or, say, 5, since nothing is deleted.
     */
    @Override
    public int delete(Collection<T> pCollection) throws SQLException {
        return 0;
    }

    @Override
    public int deleteById(String id) throws SQLException {
        return 0;
    }

    @Override
    public int deleteIds(Collection<String> pCollection) throws SQLException {
        return 0;
    }

    /**
     * Counts are always 0, so a check like countOf() > 0 is false even right after create has been
     * called.
     */
    @Override
    public long countOf() throws SQLException {
        return 0;
    }

    @Override
    public long countOf(PreparedQuery<T> pPreparedQuery) throws SQLException {
        return 0;
    }

    @Override
    public int update(PreparedUpdate<T> pPreparedUpdate) throws SQLException {
        return 0;
    }

    @Override
    public int updateId(T data, String newId) throws SQLException {
        return 0;
    }

    @Override
    public int refresh(T data) throws SQLException {
        return 0;
    }

    /**
     * The raw SQL and arguments are ignored, and 0 comes back instead of the first column of the
     * first row.
     */
    @Override
    public long queryRawValue(String pQuery, String... pArguments) throws SQLException {
        return 0;
    }

    @Override
    public GenericRawResults<String[]> queryRaw(String pQuery, String... pArguments) throws SQLException {
        return null;
    }

    @Override
    public <UO> GenericRawResults<UO> queryRaw(String pQuery, RawRowMapper<UO> pMapper, String... pArguments)
            throws SQLException {
        return null;
    }

    @Override
    public GenericRawResults<Object[]> queryRaw(String pQuery, DataType[] pColumnTypes, String... pArguments)
            throws SQLException {
        return null;
    }

    @Override
    public <UO> GenericRawResults<UO> queryRaw(String pQuery, DataType[] pColumnTypes,
            RawRowObjectMapper<UO> pMapper, String... pArguments) throws SQLException {
        return null;
    }

    /**
     * None of the raw execute or update calls sends the statement anywhere, so each reports 0
     * affected rows.
     */
    @Override
    public int executeRaw(String statement, String... pArguments) throws SQLException {
        return 0;
    }

    @Override
    public int updateRaw(String pStatement, String... pArguments) throws SQLException {
        return 0;
    }

    @Override
    public int executeRawNoArgs(String statement) throws SQLException {
        return 0;
    }

    /**
     * Returns null, so code that reflects on the model class through this dao cannot learn T.
     */
    @Override
    public Class<T> getDataClass() {
        return null;
    }

    @Override
    public String extractId(T pData) throws SQLException {
        return null;
    }

    /**
     * Reports that the table does not exist, so a caller that creates the table whenever this is
     * false will try to do so on every check.
     */
    @Override
    public boolean isTableExists() throws SQLException {
        return false;
    }

    /**
     * The callable is never invoked, so work passed in as a batch does not run and null is
     * returned instead of its result.
     */
    @Override
    public <CT> CT callBatchTasks(Callable<CT> pCallable) throws Exception {
        return null;
    }

    @Override
    public T mapSelectStarRow(DatabaseResults pResults) throws SQLException {
        return null;
    }

    @Override
    public GenericRowMapper<T> getSelectStarRowMapper() throws SQLException {
        return null;
    }

    @Override
    public RawRowMapper<T> getRawRowMapper() {
        return null;
    }

    /**
     * Reports the dao as not updatable for any T.
     */
    @Override
    public boolean isUpdatable() {
        return false;
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return null;
    }

    /**
     * Cache settings are dropped, and getObjectCache still returns null after either setter.
     */
    @Override
    public void setObjectCache(boolean enabled) throws SQLException {

    }

    @Override
    public void setObjectCache(ObjectCache pObjectCache) throws SQLException {

    }

    @Override
    public ObjectCache getObjectCache() {
        return null;
    }

    @Override
    public void clearObjectCache() {

    }

    @Override
    public <FT> ForeignCollection<FT> getEmptyForeignCollection(String pFieldName) throws SQLException {
        return null;
    }

    /**
     * The parent's field is left as it was, and no empty collection is assigned.
     */
    @Override
    public void assignEmptyForeignCollection(T parent, String fieldName) throws SQLException {

    }

    @Override
    public void setObjectFactory(ObjectFactory<T> pFactory) {

    }

    /**
     * Returns false even when data1 and data2 are the same reference, so equality tests through
     * this dao never match.
     */
    @Override
    public boolean objectsEqual(T data1, T data2) throws SQLException {
        return false;
    }

    @Override
    public String objectToString(T pData) {
        return null;
    }

    /**
     * Any id is reported as absent, consistent with queryForId returning null.
     */
    @Override
    public boolean idExists(String id) throws SQLException {
        return false;
    }

    @Override
    public FieldType findForeignFieldType(Class<?> clazz) {
        return null;
    }

    /**
     * Auto-commit is reported as off for both overloads, and setAutoCommit leaves that answer
     * unchanged.
     */
    @Override
    public boolean isAutoCommit() throws SQLException {
        return false;
    }

    @Override
    public boolean isAutoCommit(DatabaseConnection connection) throws SQLException {
        return false;
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {

    }

    @Override
    public void setAutoCommit(DatabaseConnection connection, boolean autoCommit) throws SQLException {

    }

    /**
     * No connection is opened, so a caller receives null and later hands it to
     * endThreadConnection, commit or rollBack, all of which return without doing anything.
     */
    @Override
    public DatabaseConnection startThreadConnection() throws SQLException {
        return null;
    }

    @Override
    public void endThreadConnection(DatabaseConnection connection) throws SQLException {

    }

    @Override
    public void commit(DatabaseConnection connection) throws SQLException {

    }

    @Override
    public void rollBack(DatabaseConnection connection) throws SQLException {

    }
}
