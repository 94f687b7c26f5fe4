/*
 * Wraps an ORMLite Dao for OrdersBean, declared with a String key type, to insert, delete, look up
 * by Oid, list, upsert and count orders. Every method catches SQLException, prints it and returns
 * a fallback value: false, null, 0 or 3. Only the annotated columns are written, so the
 * ticketsBean attached to an order is neither saved nor restored here.
 */
package com.melreria.it.sqlite.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.melreria.it.entity.OrdersBean;

import java.sql.SQLException;
import java.util.List;

public class OrdersDao extends BaseDao {
	private Dao<OrdersBean, String> ordersDao;
	
	public OrdersDao(Context context) {
		super(context);
		// Fetched through the helper's String-key method, matching the Dao type declared above.
		this.ordersDao = this.mDBOpenHelper.getDaoEntityPkStr(OrdersBean.class);
	}
	
	/**  
	 * @Title: insertOrders 
	 *
	 * @return boolean true->插入成功
	 */
	public boolean insertOrders(OrdersBean ordersBean) {
		int flag = 0;
		try {
			flag = this.ordersDao.create(ordersBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Success only when create reports exactly one inserted row. An exception leaves flag at
		// 0.
		return flag == 1;
	}

	/**  
	 * @Title: deleteOrders 
	 *
	 * @return boolean true->删除成功
	 */
	public boolean deleteOrders(OrdersBean ordersBean) {
		int flag = 0;
		try {
			// Deletes by the bean's oid value, and true means exactly one row was removed.
			flag = this.ordersDao.delete(ordersBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag == 1;
	}
	
	/**  
	 * @Title: queryOrdersByOid 
	 *
	 * @return OrdersBean
	 */
	public OrdersBean queryOrdersByOid(String oid) {
		OrdersBean mOrdersBean = null;
		try {
			QueryBuilder<OrdersBean, String> builder = this.ordersDao.queryBuilder();
			Where<OrdersBean, String> where = builder.where();
			where.eq("Oid", oid);
			// Filters on the "Oid" column literal. queryForFirst returns null when nothing
			// matches.
			mOrdersBean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mOrdersBean;
	}
	
	
	/**  
	 * @Title: queryAllOrders 
	 *
	 * @return List<OrdersBean>
	 */
	public List<OrdersBean> queryAllOrders() {
		List<OrdersBean> list = null;
		try {
			// Returns every order row. The list is null only when the query throws.
			list = this.ordersDao.queryForAll();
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
	public int creOrUpMember(OrdersBean ordersBean) {
		int flag = 3;
		try {
			// Despite its name, this upserts an OrdersBean. The status codes match the other DAOs:
			// 1 created, 2 updated, 0 neither, 3 exception.
			Dao.CreateOrUpdateStatus status = this.ordersDao.createOrUpdate(ordersBean);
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
	 * @Title: deleteOrdersByOid 
	 *
	 * @return boolean true->删除成功
	 */
	public boolean deleteOrdersByOid(String oid) {
		int flag = 0;
		// Built outside the try block, and only the where and delete steps are guarded.
		DeleteBuilder<OrdersBean, String> builder = this.ordersDao.deleteBuilder();
		
		
		try {
			Where<OrdersBean, String> where = builder.where();
			where.eq("Oid", oid);
			
			flag = builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Oid is the generated key, so one match gives true and no match gives false.
		return flag == 1;
	}

	/**  
	 * @Title: queryOrdersCount 
	 *
	 * @return int
	 */
	public int queryOrdersCount() {
		int result = 0;
		try {
			// Counts by loading every order row and taking the list size.
			result = ordersDao.queryBuilder().query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
