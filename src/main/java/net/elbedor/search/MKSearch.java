/*
 * Runs POI searches through the native JNISearch engine and reports each outcome to an optional
 * listener. setOnMKSearchListener initializes the engine and loads the static city list, which the
 * in-city searches by name need to turn a city name into a district code. Every search sets a
 * category with setSearchType and asks the engine for a hit count. It turns that count into a page
 * count in the shared mPoiResult. It then fetches page 1 and calls back with iError 0, or calls
 * back with -1 when nothing matched. goToPoiPage later fetches other pages of the last search.
 */
package net.elbedor.search;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.elbedor.jni.JNISearch;
import net.elbedor.navimap.GeoPoint;
import net.elbedor.navimap.MapProvider;
import net.elbedor.util.FileUtil;

/**
 * 搜索功能：设置、发起、管理、查询
 */
public class MKSearch {

	private District[] mDistricts; // 省份
	private District[] mCitys; // 省内地级市
	/**
	 * Optional; every callback site checks it for null.
	 */
	public MKSearchListener onMKSearchListener;
	public static final int SEARCHINCITY = 1;
	public static final int SEARCHNEARBY = 2;
	/**
	 * Set by each search to SEARCHINCITY or SEARCHNEARBY and passed to the listener as its type
	 * argument.
	 */
	private int SearchMethod;
	/**
	 * Static, so every MKSearch instance reads and rebuilds the same city list.
	 */
	public static List<CityInfo> arrCitys;
	private District tempDistricts[];
	private int iError = -1; // 错误号 ：0成功，-1失败
	

	public MKSearch() {
		// arrCitys is static and shared by all instances, so it is created only once.
		if (arrCitys == null)
			arrCitys = new ArrayList<CityInfo>();
		// One result object per instance; every search overwrites it, and the listener always
		// receives this same object.
		mPoiResult = new MKPoiResult();
		mPoiResult.pageSize = 10; // 默认每页10条POI数据
		
	}

	/**
	 * Return code of the engine init. The code here treats 1 as ready, and the value stays 0 until
	 * initSearchEngine runs.
	 */
	public int result;
	public MKPoiResult mPoiResult;
	
	/**
	 * Runs only if the DDTSearch directory exists under the root path. Otherwise result stays 0
	 * and city lookups find nothing. Each run rebuilds arrCitys.
	 */
	private void initSearchEngine() {
		String strPathString =  FileUtil.getRootPath(MapProvider.PROVIDER_NAME_SHOWMAP) + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/DDTSearch" + "/";
		if (strPathString != null) {
			if(new File(strPathString).exists()){
				// The page size goes to the engine only here. A later change through
				// setPoiPageCapacity reaches only this class's page arithmetic until the engine is
				// initialized again.
				result = JNISearch.init_search_engine(strPathString,mPoiResult.pageSize);
				initCitys();
			}
		}
	}

	public void poiSearchInCity(String City, String Keys) {

		SearchMethod = SEARCHINCITY;
		JNISearch.setSearchType(0);
		// The name lookup needs arrCitys, which setOnMKSearchListener fills; before that, or with
		// no matching name, the code is 0 and the listener gets -1.
		int CityCode = getDistCodeByCityName(City);
		
		if (CityCode != 0) {
			
			int count = JNISearch.search_by_key_word(CityCode, Keys);
			// Rounds up. Count 23 with page size 10 gives 23/10 = 2, remainder 3, so 3 pages;
			// count 0 gives 0 pages and the failure callback.
			int pageNum = count / mPoiResult.getPageSize();
			if (count % mPoiResult.getPageSize() != 0)
				pageNum++;
			mPoiResult.setNumPois(count);
			mPoiResult.setPageNum(pageNum);
			iError = 0;
			if (pageNum > 0) {
				// Fetching page 1 also sends the success callback, with iError still 0.
				getIndexPagePoi(1);
			} else {
				iError = -1;
				if (onMKSearchListener != null)
					onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
							iError);
			}
		} else {
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}

	}
	public void poiSearchInCity(int disCode, String Keys) {
		
		// Clears the previous page first, so a failed search reports null records rather than the
		// last search's page.
		mPoiResult.setPoiRcds(null);
		
		SearchMethod = SEARCHINCITY;
		JNISearch.setSearchType(0);
		
		// 0 is treated as no district and reported as failure without calling the engine.
		if (disCode != 0) {
			
			int count = JNISearch.search_by_key_word(disCode, Keys);
			int pageNum = count / mPoiResult.getPageSize();
			if (count % mPoiResult.getPageSize() != 0)
				pageNum++;
			mPoiResult.setNumPois(count);
			mPoiResult.setPageNum(pageNum);
			iError = 0;
			if (pageNum > 0) {
				getIndexPagePoi(1);
			} else {
				iError = -1;
				if (onMKSearchListener != null)
					onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
							iError);
			}
		} else {
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}
		
	}
	
	
	public void poiSearchNearBy(GeoPoint pt, Type type, int distance){
		SearchMethod = SEARCHNEARBY;
		// The constant's code sets the POI category for this search.
		JNISearch.setSearchType(type.getValue());
		// Uses the engine's nci distance query; the int overload below uses get_result_by_distance
		// instead.
		int count = JNISearch.get_result_by_distance_nci( pt.getX(), pt.getY(),distance);
		int pageNum = count / mPoiResult.getPageSize();
		if (count % mPoiResult.getPageSize() != 0)
			pageNum++;
		mPoiResult.setNumPois(count);
		mPoiResult.setPageNum(pageNum);
		iError = 0;
		if (pageNum > 0) {
			getIndexPagePoi(1);
		} else {
			iError = -1;
			// Records are cleared, so the listener does not see the previous search's page.
			mPoiResult.setPoiRcds(null);
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,iError);
		}
	}
    public void poiSearchNearBy(GeoPoint pt, int poiTypeID, int distance) {
    	SearchMethod = SEARCHNEARBY;
    	JNISearch.setSearchType(poiTypeID);
		int count = JNISearch.get_result_by_distance( pt.getX(), pt.getY(),distance);
		int pageNum = count / mPoiResult.getPageSize();
		if (count % mPoiResult.getPageSize() != 0)
			pageNum++;
		mPoiResult.setNumPois(count);
		mPoiResult.setPageNum(pageNum);
		iError = 0;
		if (pageNum > 0) {
			getIndexPagePoi(1);
		} else {
			iError = -1;
			mPoiResult.setPoiRcds(null);
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,iError);
		}
    }
    
    
    /**
     * 扩展周边搜索
     * @param pt
     * @param poiTypeID
     * @param distance
     */
    public void extSearchNearBy(GeoPoint pt, int poiTypeID, int distance) {
    	SearchMethod = SEARCHNEARBY;
    	JNISearch.setSearchType(poiTypeID);
		// Same flow as the int poiSearchNearBy, but the count comes from
		// get_result_by_distance_nci.
		int count = JNISearch.get_result_by_distance_nci( pt.getX(), pt.getY(),distance);
		int pageNum = count / mPoiResult.getPageSize();
		if (count % mPoiResult.getPageSize() != 0)
			pageNum++;
		mPoiResult.setNumPois(count);
		mPoiResult.setPageNum(pageNum);
		iError = 0;
		if (pageNum > 0) {
			getIndexPagePoi(1);
		} else {
			iError = -1;
			mPoiResult.setPoiRcds(null);
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,iError);
		}
    }
    public void nciSearchInCity(String City, String Keys) {
		//判断是否是拼音
    	boolean hasSubstance = true;
    	// The hchar path needs every character to be a letter, and an empty keyword counts as all
    	// letters. Only ASCII letters count, as with the pattern in nciTypeSearchInCity.
    	for(int i = 0; i < Keys.length(); i++){
    		if (!(Keys.charAt(i) < 128 && Character.isLetter(Keys.charAt(i)))){
    			hasSubstance = false;
    		}
    	}
		SearchMethod = SEARCHINCITY;
		JNISearch.setSearchType(0);
		// Searches district code 1 with no name lookup, so this works even before arrCitys is
		// loaded.
		int CityCode = 1;
		if (CityCode != 0) {
			int count;
			// Example: "abc" goes to search_by_key_hchar_nci, while "ab1" or any keyword with a
			// Chinese character goes to search_by_key_word_nci.
			if (hasSubstance) {
				count = JNISearch.search_by_key_hchar_nci(CityCode, Keys);
			} else {
				count = JNISearch.search_by_key_word_nci(CityCode, Keys);
			}
			
			int pageNum = count / mPoiResult.getPageSize();
			if (count % mPoiResult.getPageSize() != 0)
				pageNum++;
			mPoiResult.setNumPois(count);
			mPoiResult.setPageNum(pageNum);
			iError = 0;
			if (pageNum > 0) {
				getIndexPagePoi(1);
			} else {
				iError = -1;
				if (onMKSearchListener != null)
					onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
							iError);
			}
		} else {
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}
    }
    
    public void nciTypeSearchInCity(String City, String Keys,int type) {
		//判断是否是拼音
    	boolean hasSubstance =  Keys.matches("^[a-zA-Z]*");
		SearchMethod = SEARCHINCITY;
		// type is a category code, such as a Type value, applied to this keyword search.
		JNISearch.setSearchType(type);
		int CityCode = 1;
		if (CityCode != 0) {
			int count;
			// String.matches tests the whole string, so "Bj" takes the hchar query and "Bj1" the
			// word query.
			if (hasSubstance) {
				count = JNISearch.search_by_key_hchar_nci(CityCode, Keys);
			} else {
				count = JNISearch.search_by_key_word_nci(CityCode, Keys);
			}
			int pageNum = count / mPoiResult.getPageSize();
			if (count % mPoiResult.getPageSize() != 0)
				pageNum++;
			mPoiResult.setNumPois(count);
			mPoiResult.setPageNum(pageNum);
			iError = 0;
			if (pageNum > 0) {
				getIndexPagePoi(1);
			} else {
				// Clears the previous page before reporting failure, unlike nciSearchInCity.
				mPoiResult.setPoiRcds(null);
				iError = -1;
				if (onMKSearchListener != null)
					onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
							iError);
			}
		} else {
			mPoiResult.setPoiRcds(null);
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}
    }
    
    
    public void nciHcharSearchInCity(String City, String Keys) {
		SearchMethod = SEARCHINCITY;
		JNISearch.setSearchType(0);
		int CityCode = getDistCodeByCityName(City);
		
		if (CityCode != 0) {
			
			// Always uses the hchar query, whatever characters Keys holds, and the district comes
			// from the city name lookup.
			int count = JNISearch.search_by_key_hchar_nci(CityCode, Keys);
			int pageNum = count / mPoiResult.getPageSize();
			if (count % mPoiResult.getPageSize() != 0)
				pageNum++;
			mPoiResult.setNumPois(count);
			mPoiResult.setPageNum(pageNum);
			iError = 0;
			if (pageNum > 0) {
				getIndexPagePoi(1);
			} else {
				iError = -1;
				if (onMKSearchListener != null)
					onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
							iError);
			}
		} else {
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}
    }
    
    
    public void nciTypeHcharSearchInCity(String City, String Keys,int type) {
		SearchMethod = SEARCHINCITY;
		// Same as nciHcharSearchInCity, but with the category set to type.
		JNISearch.setSearchType(type);
		int CityCode = getDistCodeByCityName(City);
		
		if (CityCode != 0) {
			
			int count = JNISearch.search_by_key_hchar_nci(CityCode, Keys);
			int pageNum = count / mPoiResult.getPageSize();
			if (count % mPoiResult.getPageSize() != 0)
				pageNum++;
			mPoiResult.setNumPois(count);
			mPoiResult.setPageNum(pageNum);
			iError = 0;
			if (pageNum > 0) {
				getIndexPagePoi(1);
			} else {
				iError = -1;
				if (onMKSearchListener != null)
					onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
							iError);
			}
		} else {
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}
    }
    
    
	/**
	 * 按类型进行周边搜索
	 * @param pt
	 * @param type
	 * @param distance
	 */
	public void nciSearchNearBy(GeoPoint pt, Type type, int distance) {
		SearchMethod = SEARCHNEARBY;
		JNISearch.setSearchType(type.getValue());
		// Same engine query as the Type overload of poiSearchNearBy. When nothing is found, the
		// previous records stay in mPoiResult.
		int count = JNISearch.get_result_by_distance_nci(pt.getX(), pt.getY(),
				distance);
		int pageNum = count / mPoiResult.getPageSize();
		if (count % mPoiResult.getPageSize() != 0)
			pageNum++;
		mPoiResult.setNumPois(count);
		mPoiResult.setPageNum(pageNum);
		iError = 0;
		if (pageNum > 0) {
			getIndexPagePoi(1);
		} else {
			iError = -1;
			if (onMKSearchListener != null)
				onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod,
						iError);
		}
	}
	
    private int getDistCodeByCityName(String CityName) {
		int cityCode = 0;
		// Scans in arrCitys order and takes the first name that contains CityName, so a fragment
		// shared by several names resolves to the earliest one. A null CityName throws
		// NullPointerException.
		for (int i = 0; i < arrCitys.size(); i++) {
			if (arrCitys.get(i).getCityName().contains(CityName)) {
				cityCode = arrCitys.get(i).getCityCode();
				break;
			}
		}
		// 0 when nothing matches or the list is empty.
		return cityCode;
	}

	/**
	 * A district with isSpecial 1 is listed as a city itself. Every other district is expanded
	 * into its cities, in province order. The shared list is emptied first, so it holds one copy.
	 */
	private void initCitys() {
		mDistricts = getAllProvince();
		// Null means the engine is not ready, and the old list is then kept unchanged.
		if (mDistricts == null)
			return;
		arrCitys.clear();
		for (int i = 0; i < mDistricts.length; i++) {
			if (mDistricts[i].getIsSpecial() == 1) {
				CityInfo cityInfo = new CityInfo(mDistricts[i].getDistCode(),
						mDistricts[i].getStrDistName());
				arrCitys.add(cityInfo);
			} else {
				// Overwritten for each province, so after the loop it holds only the last expanded
				// province's cities.
				mCitys = getCitysByProDisCode(mDistricts[i].getDistCode());
				for (int j = 0; j < mCitys.length; j++) {
					CityInfo cityInfo = new CityInfo(mCitys[j].getDistCode(),
							mCitys[j].getStrDistName());
					arrCitys.add(cityInfo);
				}
			}
		}
	}

	public District[] getAllProvince() {
		// Queries only a ready engine (result 1) and returns null otherwise, which initCitys
		// treats as nothing to load.
		if (result == 1)
			return JNISearch.get_all_province();
		else {
			return null;
		}
	}

	public District[] getCitysByProDisCode(int DistCode) {
		return JNISearch.get_all_city_in_province(DistCode);
	}

	private void getIndexPagePoi(int PageIndex) {
		// The index is stored before the fetch, so getPageIndex reports the requested page even if
		// the engine returns null.
		mPoiResult.setPageIndex(PageIndex);
		PoiRcd[] poiRcds = JNISearch.get_result_by_page(PageIndex);
		mPoiResult.setPoiRcds(poiRcds);
		// Reuses iError from the last search, so page fetches through goToPoiPage report 0 after a
		// successful search.
		if (onMKSearchListener != null)
			onMKSearchListener.onGetPoiResult(mPoiResult, SearchMethod, iError);
	}

	/**
	 * Setting the listener also initializes the engine and reloads the cities into arrCitys.
	 */
	public void setOnMKSearchListener(MKSearchListener onMKSearchListener) {
		this.onMKSearchListener = onMKSearchListener;
		initSearchEngine();
	}

	/**
	 * 设置poi检索每页数据量
	 * 
	 * @param pageSize
	 *            每页容量
	 */
	public void setPoiPageCapacity(int pageSize) {
		// A value of 0 makes every later search throw ArithmeticException in the page-count
		// division.
		mPoiResult.pageSize = pageSize;
	}

	/**
	 * 获取POI检索每页数据量
	 *
	 * @return POI每页容量
	 */
	public int getPoiPageCapacity(){
		return mPoiResult.pageSize;
	}
	/**
	 * 指定poi查询某一页数据
	 * 
	 * @param page
	 *            页码
	 * @return -1表示page超出结果范围，或者没有搜索结果；0表示成功
	 */
	public int goToPoiPage(int page) {
		// A local value, separate from the engine result field.
		int result = 0;
		// Example: with 3 pages, pages 1 to 3 fetch and call back, while 0 or 4 return -1 with no
		// callback. After a search with no hits, every page is rejected.
		if (page <= 0 || page > mPoiResult.getNumPages()) {
			result = -1;
		} else {
			getIndexPagePoi(page);
		}
		return result;
	}
    public District getDistrictByLonLat(double lon, double lat) {
    	// Initializes the engine only if it is not ready yet.
    	if (result != 1)
    		initSearchEngine();
    	if (result == 1)
    		return JNISearch.getDistByGeo(lon, lat);
    	else {
			return null;
		}
    	
    }
    /**
     * Each constant carries the category code that the Type-based searches pass to
     * JNISearch.setSearchType.
     */
    public enum Type {
    	SHUIWEI(0XB200), SWHEDAO(0XB201), SWSHUIKU(0XB202), SWZHABA(0XB203),SWCHAOWEI(0xb204),
        QUSHUIHU(0xB080),QUSHUIHU2(0xB081),RUHEPAIWUKOU(0xB100),RUHEPAIWUKOU2(0xB101),SHUIYUANDI(0xB280),SHUIYUANDI2(0xB281),YULIANG(0xB380),YULIANG2(0xB381),
        SHUILIANG(0xB180),SHUILIANG2(0xB181),SWZIDONGZHAN(0xB182),SWJIDIANZHAN(0xB183),SWHEDAOZHAN(0xB184),SWSWZHABA(0xB185),SWSWSHUIKU(0xB186),
    	
    	SHUIZHI(0XB300), SHUIZHI2(0XB301), SZYUJINZHAN(0XB302),SZBIAOZHUNZHAN (0XB303), SZFUGONGTAI(0XB304),SZRENGONGZHAN(0XB305),
    	
    	SGNQ(0xB400),SGNQX(0xB401),SGNQM(0xB402),
    	
    	FQ(0xB480);
    	
    	private final int value;
    	Type(int value) {
    		this.value=value;
    	}
    	public int getValue() {
    		return value;
    	}
    }
}
