/*
 * Wraps an ORMLite Dao for ContactsBean declared with an Integer key. Every method catches
 * SQLException, prints it and returns a fallback value: false, null, 0 or 3. A null from
 * queryContactsByCid may therefore mean either no matching row or a failed query, and a count of 0
 * may hide an error.
 */
package com.melreria.it.sqlite.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.melreria.it.entity.ContactsBean;

import java.sql.SQLException;
import java.util.List;

public class ContactsDao extends BaseDao {
	private Dao<ContactsBean, Integer> contactsDao;

	public ContactsDao(Context context) {
		super(context);
		// The typed DAO is fetched once from the shared helper and reused by every method.
		this.contactsDao = this.mDBOpenHelper.getDaoEntityPkInt(ContactsBean.class);
	}

	/**  
	 * @Title: insertContacts 
	 *
	 * @return boolean true->插入成功
	 */
	public boolean insertContacts(ContactsBean contactsBean) {
		int flag = 0;
		try {
			flag = this.contactsDao.create(contactsBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// create returns the number of rows inserted, and only exactly one counts as success. An
		// exception leaves flag at 0.
		return flag == 1;
	}

	/**  
	 * @Title: deleteContacts 
	 *
	 * @return boolean true->删除成功
	 */
	public boolean deleteContacts(ContactsBean contactsBean) {
		int flag = 0;
		try {
			flag = this.contactsDao.delete(contactsBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag == 1;
	}
	
	/**  
	 * @Title: queryContactsByCid 
	 *
	 * @return ContactsBean
	 */
	public ContactsBean queryContactsByCid(String cid) {
		ContactsBean mContactsBean = null;
		try {
			// The "Cid" literal must match the column name in ContactsBean. queryForFirst returns
			// null when no row matches.
			QueryBuilder<ContactsBean, Integer> builder = this.contactsDao.queryBuilder();
			Where<ContactsBean, Integer> where = builder.where();
			where.eq("Cid", cid);
			mContactsBean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mContactsBean;
	}
	
	
	/**  
	 * @Title: queryAllContacts 
	 *
	 * @return List<ContactsBean>
	 */
	public List<ContactsBean> queryAllContacts() {
		List<ContactsBean> list = null;
		try {
			// Loads every row into memory. The result is null only when the query throws.
			list = this.contactsDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**  
	 * @Title: creOrUpContacts 
	 *
	 * @return int 1:create; 2:update; 0:none; 3:error.
	 */
	public int creOrUpContacts(ContactsBean contactsBean) {
		int flag = 3;
		try {
			// A bean whose key has no matching row is inserted and one whose key exists is
			// updated. The status is mapped to 1 or 2 below, and 3 stays only when an exception is
			// thrown.
			Dao.CreateOrUpdateStatus status = this.contactsDao.createOrUpdate(contactsBean);
			if (status.isCreated()) {
				flag = 1;
			} else if (status.isUpdated()) {
				flag = 2;
			} else {
				flag = 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**  
	 * @Title: deleteContactsByCid 
	 *
	 * @return boolean true->删除成功
	 */
	public boolean deleteContactsByCid(String cid) {
		int flag = 0;
		// The builder is created before the try block, and only the where and delete steps are
		// guarded.
		DeleteBuilder<ContactsBean, Integer> builder = this.contactsDao.deleteBuilder();
		
		
		try {
			Where<ContactsBean, Integer> where = builder.where();
			where.eq("Cid", cid);
			
			flag = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Cid is the generated key, so a match deletes one row and returns true, while no match
		// returns false.
		return flag == 1;
	}

	/**  
	 * @Title: queryCount 
	 *
	 * @return int
	 */
	public int queryCount() {
		int result = 0;
		try {
			// Counts by fetching every row and taking the list size, so the cost grows with the
			// table.
			result = contactsDao.queryBuilder().query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
