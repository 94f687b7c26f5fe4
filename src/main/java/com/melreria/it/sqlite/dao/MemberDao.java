/*
 * Wraps an ORMLite Dao for MemberBean with an Integer key, offering insert, delete, lookup by Mid
 * or Account, login-style lookup by Account and Password, listing, upsert and count. Every method
 * catches SQLException, prints it and returns a fallback value: false, null, 0 or 3. A null member
 * may therefore mean no match or a failed query. Lookups filter by column-name string literals,
 * which must stay equal to the names declared in MemberBean.
 */
package com.melreria.it.sqlite.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.melreria.it.entity.MemberBean;

import java.sql.SQLException;
import java.util.List;

public class MemberDao extends BaseDao {
	private Dao<MemberBean, Integer> memberDao;

	public MemberDao(Context context) {
		super(context);
		// Fetched once from the shared helper and used by every method below.
		this.memberDao = this.mDBOpenHelper.getDaoEntityPkInt(MemberBean.class);
	}

	/**  
	 * @Title: insertMember 
	 *
	 * @return boolean true->插入成功
	 */
	public boolean insertMember(MemberBean memberBean) {
		int flag = 0;
		try {
			flag = this.memberDao.create(memberBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Success only when create reports exactly one inserted row.
		return flag == 1;
	}

	/**  
	 * @Title: deleteMember 
	 *
	 * @return boolean true->删除成功
	 */
	public boolean deleteMember(MemberBean memberBean) {
		int flag = 0;
		try {
			// delete(bean) matches the row by the bean's id value, mid, not by its other fields.
			flag = this.memberDao.delete(memberBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag == 1;
	}
	
	/**  
	 * @Title: deleteMemberByMid 
	 *
	 * @return boolean true->删除成功
	 */
	public boolean deleteMemberByMid(String mid) {
		int flag = 0;
		DeleteBuilder<MemberBean, Integer> builder = this.memberDao.deleteBuilder();
		try {
			Where<MemberBean, Integer> where = builder.where();
			where.eq("Mid", mid);
			// builder.delete returns the number of rows removed. Mid is the generated key, so true
			// means the one matching row was gone.
			flag = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag == 1;
	}

	/**  
	 * @Title: queryMemberByMid 
	 *
	 * @return MemberBean
	 */
	public MemberBean queryMemberByMid(String mid) {
		MemberBean mMemberBean = null;
		try {
			QueryBuilder<MemberBean, Integer> builder = this.memberDao.queryBuilder();
			Where<MemberBean, Integer> where = builder.where();
			where.eq("Mid", mid);
			// queryForFirst returns null when no row has this Mid.
			mMemberBean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mMemberBean;
	}

	/**  
	 * @Title: queryMemberByAccount 
	 *
	 * @return MemberBean
	 */
	public MemberBean queryMemberByAccount(String account) {
		MemberBean mMemberBean = null;
		try {
			QueryBuilder<MemberBean, Integer> builder = this.memberDao.queryBuilder();
			Where<MemberBean, Integer> where = builder.where();
			where.eq("Account", account);
			// Account is not marked unique in MemberBean, so if two rows share an account only the
			// first row the query returns is given back.
			mMemberBean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mMemberBean;
	}

	/**  
	 * @Title: queryMemberByAccountPass 
	 *
	 * @return MemberBean
	 */
	public MemberBean queryMemberByAccountPass(String account, String Pass) {
		MemberBean mMemberBean = null;
		try {
			QueryBuilder<MemberBean, Integer> builder = this.memberDao.queryBuilder();
			Where<MemberBean, Integer> where = builder.where();
			where.eq("Account", account).and().eq("Password", Pass);
			// and() requires both columns to match. An unknown account and a wrong password both
			// return null, so callers cannot tell the two apart.
			mMemberBean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mMemberBean;
	}
	
	/**
	 * 查询所有成员
	 * @return all members
	 */
	public List<MemberBean> queryAllMember() {
		List<MemberBean> list = null;
		try {
			// Returns every member. The list is null only when the query throws.
			list = this.memberDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**  
	 * @Title: creOrUpMember 
	 *
	 * @return int 1:create; 2:update; 0:none; 3:error.
	 */
	public int creOrUpMember(MemberBean memberBean) {
		int flag = 3;
		try {
			// An unknown mid inserts a new row (1), a known one updates it (2), and 3 remains only
			// if an exception is thrown.
			Dao.CreateOrUpdateStatus status = this.memberDao.createOrUpdate(memberBean);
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
	 * @Title: queryMemberCount 
	 *
	 * @return int
	 */
	public int queryMemberCount() {
		int result = 0;
		try {
			QueryBuilder<MemberBean, Integer> builder = this.memberDao.queryBuilder();
			// Counts by loading every member row and taking the list size.
			result = builder.query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

}
