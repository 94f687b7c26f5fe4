/*
 * Wraps an ORMLite Dao for TicketsBean, declared with a String key type, to insert, delete and
 * look up tickets by id, route, route and date, or a single city. Every method catches
 * SQLException, prints it and returns a fallback value: false, null or 0. The list queries return
 * an empty list when nothing matches and null only on failure. Filters use exact equality on
 * column-name literals, so the values passed in must match the stored strings exactly.
 */
package com.melreria.it.sqlite.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.melreria.it.entity.TicketsBean;

import java.sql.SQLException;
import java.util.List;

public class TicketsDao extends BaseDao {

	/**
	 * Set once in the constructor and shared by every query below.
	 */
	private Dao<TicketsBean, String> ticketsDao;
	
	public TicketsDao(Context context) {
		super(context);
		this.ticketsDao = this.mDBOpenHelper.getDaoEntityPkStr(TicketsBean.class);
	}

	/**
	 * @Title: insertTickets
	 * @return boolean true->插入成功
	 */
	public boolean insertTickets(TicketsBean ticketsBean) {
		int flag = 0;
		try {
			// Success only when create reports exactly one inserted row.
			flag = this.ticketsDao.create(ticketsBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag == 1;
	}

	/**
	 * @Title: deleteTickets
	 * @return boolean true->删除成功
	 */
	public boolean deleteTickets(TicketsBean ticketsBean) {
		int flag = 0;
		try {
			// Matches the row by the bean's tid value, and true means exactly one row was removed.
			flag = this.ticketsDao.delete(ticketsBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag == 1;
	}

	/**
	 * @Title: queryTicketsByTid
	 * @return TicketsBean
	 */
	public TicketsBean queryTicketsByTid(String tid) {
		TicketsBean mTicketsBean = null;
		try {
			// Filters on the "Tid" column literal. The result is null when no ticket has this id
			// or when the query fails.
			QueryBuilder<TicketsBean, String> builder = this.ticketsDao.queryBuilder();
			Where<TicketsBean, String> where = builder.where();
			where.eq("Tid", tid);
			mTicketsBean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mTicketsBean;
	}

	/**
	 * @Title: queryAllTickets
	 * @return List<TicketsBean>
	 */
	public List<TicketsBean> queryAllTickets() {
		List<TicketsBean> list = null;
		try {
			list = this.ticketsDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * @Title: queryTicketsCount
	 * @return int
	 */
	public int queryTicketsCount() {
		int result = 0;
		try {
			// Counts by loading every ticket row and taking the list size.
			result = ticketsDao.queryBuilder().query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @Title: queryTicketsByStartAndEndAndDate
	 * @return List<TicketsBean>
	 */
	public List<TicketsBean> queryTicketsByStartAndEndAndDate(String StartPoint, String EndPoint, String StartDate) {
		List<TicketsBean> mTicketsBeanList = null;
		try {
			// All three conditions are joined with and(), so only tickets on this exact route and
			// date are returned. The date must be in the same string form as the stored StartDate
			// for equality to hit.
			QueryBuilder<TicketsBean, String> builder = this.ticketsDao.queryBuilder();
			Where<TicketsBean, String> where = builder.where();
			where.eq("StartPoint", StartPoint).and().eq("EndPoint", EndPoint).and().eq("StartDate", StartDate);
			mTicketsBeanList = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mTicketsBeanList;
	}
	
	/**
	 * @Title: queryTicketsByStartAndEnd
	 * @return List<TicketsBean>
	 */
	public List<TicketsBean> queryTicketsByStartAndEnd(String StartPoint, String EndPoint) {
		List<TicketsBean> mTicketsBeanList = null;
		try {
			// The same route filter without a date, so it returns every departure between the two
			// points.
			QueryBuilder<TicketsBean, String> builder = this.ticketsDao.queryBuilder();
			Where<TicketsBean, String> where = builder.where();
			where.eq("StartPoint", StartPoint).and().eq("EndPoint", EndPoint);
			mTicketsBeanList = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mTicketsBeanList;
	}
	
	/**
	 * @Title: queryTicketsByCity
	 * @return List<TicketsBean>
	 */
	public List<TicketsBean> queryTicketsByCity(String City) {
		List<TicketsBean> mTicketsBeanList = null;
		try {
			// or() returns tickets that start or end at the city, so one call covers trips both
			// leaving from and arriving at that point.
			QueryBuilder<TicketsBean, String> builder = this.ticketsDao.queryBuilder();
			Where<TicketsBean, String> where = builder.where();
			where.eq("StartPoint", City).or().eq("EndPoint", City);
			mTicketsBeanList = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mTicketsBeanList;
	}

}
