/*
 * Holds one page of POI records together with the paging totals: hit count, page count, current
 * page index and page size. MKSearch reuses a single instance and rewrites these fields on every
 * search and page change.
 */
package net.elbedor.search;

import java.util.ArrayList;

/**
 * Poi搜索结构
 */
public class MKPoiResult {
	private int pageIndex;
	private int pageNum;
	/**
	 * Public because MKSearch writes it directly, and there is no setter. MKSearch divides by it,
	 * so it must be nonzero.
	 */
	public int pageSize;
	private int sumPoiRcds;
	private PoiRcd[] poiRcds;
	
    /**
     * 获取满足条件的Poi结果数量
     * @return 满足条件的Poi结果数量。
     */
	public int getNumPois() {
		return sumPoiRcds;
	}
	public void setNumPois(int iNnumPois) {
		this.sumPoiRcds = iNnumPois;
	}
	
    /**
     * 获取每页容量Poi结果数量
     * @return Poi结果数量。
     */
	public int getPageSize(){
		return pageSize;
	}
	
    /**
     * 获取当前页Poi检索结果
     * @return Poi 检索结果序号
     */
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int PageIndex) {
		this.pageIndex = PageIndex;
	}
    /**
     * 获取当前Poi检索结果的总页数
     * @return 当前Poi检索结果的总页数
     */
    public int getNumPages() {
        return pageNum;
    }
    
    public void setPageNum(int iNnumPages) {
 		this.pageNum = iNnumPages;
 	}
    

	public PoiRcd[] getPoiRcds() {
		return poiRcds;
	}

	public void setPoiRcds(PoiRcd[] poiRcds) {
		this.poiRcds = poiRcds;
	}
	 /**
     * 获取全部POI检索结果
     * @return POI检索结果，添加到链表
     */
    public ArrayList<PoiRcd> getAllPoi() {
    	// Builds a new list on each call, so adding or removing entries leaves poiRcds unchanged,
    	// though the records are shared. Null or empty gives an empty list.
    	ArrayList<PoiRcd> list;
    	if (poiRcds == null || poiRcds.length == 0) {
    		list = new ArrayList<PoiRcd>();
    	} else{
    		list = new ArrayList<PoiRcd>(poiRcds.length);
            
            for(PoiRcd s : poiRcds) {
            	list.add(s);
            }
    	}
        
        return list;
    }
    
    /**
     * 根据序号获取POI检索结果中的一条记录
     * @param i POI检索结果的记录数号
     * @return POI检索结果的一条记录
     */
    public PoiRcd getPoi(int i) {
        // Throws ArrayIndexOutOfBoundsException for i outside 0..length-1 and NullPointerException
        // when poiRcds is null.
        return poiRcds[i];
    }
    
    /**
     * 获取当前页POI检索结果的记录数个数
     * @return 当前页POI检索结果的记录数个数
     */
    public int getCurrentNumPois() {
        // Throws NullPointerException when poiRcds is null, which MKSearch sets when some searches
        // find nothing.
        return poiRcds.length;
    }
    
}
