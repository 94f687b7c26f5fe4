/*
 * Keeps the app's static catalogue of downloadable map, indoor-map and navigation data, along with
 * the matching local files and a download-record XML. initMapData uses the context given to
 * setContext. It fetches the city catalogue XML from the map server into mapDataInfos, sets
 * mapDataPath, creates the record file under that path and fetches the indoor catalogue into
 * iStations. The existence, delete, download and size methods then look entries up by record name
 * and a type code: 1 for map data, 2 for indoor data, 0 for navigation data. Started Async tasks
 * are held one per name in listTask, and the record XML stores a position and length per name so
 * they can be read back later.
 */
package net.elbedor.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.elbedor.event.OnMapServiceListener;
import net.elbedor.indoornavi.IModel;
import net.elbedor.indoornavi.IStation;
import net.elbedor.navimap.MapProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 地图数据操作Service
 * 
 */
public class MapDataService {
	/**
	 * Set true only when the catalogue parse in initMapDataInfos yields at least one entry. While
	 * it is false, the type 1 and type 0 branches report false or do nothing.
	 */
	private static boolean isInit = false;

	/**
	 * Base of the map server. Each catalogue path attribute is appended to it, so a path of
	 * /sts/X.zip becomes SERVER_MAP followed by /sts/X.zip. The host comes from the
	 * travel.server.host system property when that property is set.
	 */
	private static String SERVER_MAP = "http://" + System.getProperty("travel.server.host", "203.0.113.10") + ":6001/stmap-data";// 地图服务器
	/**
	 * setServerMap rebuilds this value so it stays in step with SERVER_MAP.
	 */
	private static String SERVER_MAP_XML = SERVER_MAP + "/stmap-city.xml";// xml配置型文件
	private static String STMAP_SERVER = "http://" + System.getProperty("travel.server.host", "203.0.113.20") + ":6001/fsits/fipfcgi.tfs?action=GetFTI";
	/**
	 * Every type 0 download uses this URL, whatever record name is passed in.
	 */
	private static String STMAP_NAVI_URL = "http://" + System.getProperty("travel.server.host", "203.0.113.10") + ":6001/stmap-data/shownavi.zip";// 默认导航数据

	public static String url_IStation = "http://" + System.getProperty("travel.server.host", "203.0.113.10") + ":6001/stmap-data/iModel/indoor.xml";// 室内图信息地址
	/**
	 * setURL_IStation keeps this equal to url_IStation with indoor.xml removed.
	 */
	public static String BASEURL = "http://" + System.getProperty("travel.server.host", "203.0.113.10") + ":6001/stmap-data/iModel/";

	/**
	 * Each entry is a one-key map from a listener type to its listener. The list is created lazily
	 * by addOnMapServiceListener, so it stays null until the first add.
	 */
	public static List<Map<Integer, OnMapServiceListener>> listenerTask;// 监听任务集合

	/**
	 * Flat catalogue filled by initMapDataInfos. Each group's child entries are added before the
	 * group entry itself, so a lookup by name can reach a child before its group.
	 */
	private static List<RcdMapDataInfo> mapDataInfos = new ArrayList<RcdMapDataInfo>();
	/**
	 * Holds one single-key map per started task, keyed by record name. The start methods scan it
	 * so they never register a second task for the same name.
	 */
	public static List<Map<String, Async>> listTask = new ArrayList<Map<String, Async>>();// 按顺序存放异步任务
	/**
	 * Hold the most recently created task and its one-entry map. Each start branch overwrites
	 * them.
	 */
	private static Async asyncTask = null;
	private static Map<String, Async> map = null;
	/**
	 * Assigned by initMapData. The record-file methods build their path from it, so they depend on
	 * initMapData having run first.
	 */
	public static String mapDataPath = null;// 地图数据本地路径
	public static Context context;// 上下文参数

	/**
	 * Completion flag written by the catalogue worker thread and polled every 10 ms by
	 * initMapDataInfos. It is volatile so the polling thread sees the write.
	 */
	private static volatile boolean mFlag = false;

	/**
	 * Same polling role as mFlag, for the indoor parse thread started by getIModelByName.
	 */
	private static volatile boolean bModelFalg = false;

	/**
	 * A successful parse adds three stations: subway, railway and bus, in that order.
	 */
	public static List<IStation> iStations;
	public static boolean isInitIStation = false;// 室内图是否初始化
	
	public static void setContext(Context cox){
		context = cox;
	}
	
	/**
	 * 服务器路径配置接口
	 * @param path 
	 */
	public static void setServerMap(String path){
		// SERVER_MAP_XML is derived here. The catalogue is read from the new server only if
		// initMapDataInfos runs again while mapDataInfos is empty.
		SERVER_MAP = path;
		SERVER_MAP_XML = SERVER_MAP + "/stmap-city.xml";
	}

	/**
	 * 服务器配置接口
	 * 
	 * @param path  路径信息
	 */
	public static void setStmapServer(String path) {
		STMAP_SERVER = path;
	}

	public static String getStmapServer() {
		return STMAP_SERVER;
	}

	/**
	 * 导航数据地址设置接口
	 * @param path  
	 */
	public static void setStmapNaviUrl(String path) {
		STMAP_NAVI_URL = path;
	}

	/**
	 * 导航数据地址获取
	 * @return
	 */
	private static String getStmapNaviUrl() {
		return STMAP_NAVI_URL;
	}
	
	/**
	 * 初始化地图数据路径 网络解析下载地址
	 */
	public static void initMapData() {
		// Order matters here: the catalogue is fetched before mapDataPath is set.
		FileUtil.initMapDataPath(context);
		initMapDataInfos();
		String strRootPathString = FileUtil.getRootPath(null);
		//拼接数据路径
		mapDataPath = new String(strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/");
		// createDownLoadXML reads mapDataPath, so it has to come after the assignment above.
		createDownLoadXML();//检测创建下载记录xml文件
		// Runs the indoor catalogue fetch on the calling thread, which blocks until the network
		// read finishes or fails.
		parseIStationXML();//解析指定路径的室内图基本信息
	}

	/**
	 * 网络解析XML下载地址
	 */
	private static void initMapDataInfos() {
		// The fetch happens only when the catalogue is empty, so repeated calls after a successful
		// parse do no network work. A fetch that added nothing leaves the list empty, and the next
		// call tries again.
		if (mapDataInfos == null || mapDataInfos.size() <= 0) {
			// Reset before the thread starts so the wait loop below cannot see the flag left by an
			// earlier run.
			mFlag = false;
			// Android rejects network reads on the main thread, so the read runs on a worker
			// thread. The caller still blocks until mFlag is set.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
					    //使用网络链接
						URL url = new URL(SERVER_MAP_XML);
						URLConnection conn = url.openConnection();
						InputStream in = conn.getInputStream();
						Document doc;
						try {
						//指定路径下的XML解析
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						try {
							// Refusing DOCTYPE declarations keeps external entities out of the
							// downloaded XML. A parser without that feature falls back to not
							// expanding entity references.
							factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							factory.setExpandEntityReferences(false);
						}
						DocumentBuilder builder = factory.newDocumentBuilder();
						doc = builder.parse(in);
						} finally {
							// Closed in finally so the connection stream is released even when
							// parsing throws.
							in.close();
						}
						NodeList childNodes = doc.getElementsByTagName("group");
						int count_childnodes = childNodes.getLength();
						//解析组的子节点
						for (int i = 0; i < count_childnodes; i++) {
							Element gElement = (Element) childNodes.item(i);
							// The group URL is SERVER_MAP plus the path attribute. RcdMapDataInfo
							// takes dataName from the last segment, so a path ending /X.zip gives
							// the dataName X.
							String temp_url = SERVER_MAP
									+ gElement.getAttribute("path");
							String temp_name = gElement.getAttribute("name");
							RcdMapDataInfo infoGroup = new RcdMapDataInfo(
									temp_url, temp_name);
							infoGroup.setGroup(true);
							//解析指定节点信息
							NodeList childNodes_i = gElement
									.getElementsByTagName("rcd");
							if (childNodes_i != null) {
								int count_i = childNodes_i.getLength();
								for (int j = 0; j < count_i; j++) {
									Element gElement_i = (Element) childNodes_i
											.item(j);
									String temp_url_j = SERVER_MAP
											+ gElement_i.getAttribute("path");
									String temp_name_j = gElement_i
											.getAttribute("name");
									// The group keeps only its children's names. The exist, delete
									// and record checks compare this count with the files in the
									// group's folder.
									infoGroup.getRcd().add(temp_name_j);
									RcdMapDataInfo infoRcd = new RcdMapDataInfo(
											temp_url_j, temp_name_j);
									infoRcd.setGroup(false);
									mapDataInfos.add(infoRcd);
								}
							}
							// Added after its children, so the list order is child 1, child 2, and
							// so on, then the group.
							mapDataInfos.add(infoGroup);
						}
						//根据解析出来的数据多少判断是否初始化成功
						if (mapDataInfos.size() > 0) {
							isInit = true;
						}
					} catch (MalformedURLException e) {
						isInit = false;
					} catch (IOException e) {
						isInit = false;
					} catch (ParserConfigurationException e) {
						isInit = false;
					} catch (SAXException e) {
						isInit = false;
					} finally {
						// Set in finally so the waiting loop ends on every outcome, including the
						// caught exceptions.
						mFlag = true;
					}

				}
			}).start();

		    //等待解析线程结束
			while (true) {
				// Polls every 10 ms. An interrupt is printed and polling carries on, so the method
				// returns only after the worker has finished.
				try {
					Thread.sleep(10);
					if (mFlag == true) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public static List<RcdMapDataInfo> getRcds() {
		// Returns null rather than an empty list when the catalogue is not loaded or the last
		// parse failed.
		return isInit && mapDataInfos != null && mapDataInfos.size() > 0 ? mapDataInfos
				: null;
	}

	/**
	 * 通过Rcd名称获取 下载地址
	 * 
	 * @param rcdName
	 *            
	 * @param type type==1（地图数据），type==2（室内图数据）
	 * @return
	 */
	private static String getDownLoadDataUrlByRcdName(String rcdName, int type) {
		// The result stays null for an unknown name, for a type other than 1 or 2, or for an
		// indoor model that is missing.
		String strDataUrlString = null;
		if(type == 1){
			if (mapDataInfos != null && mapDataInfos.size() > 0) {
				for (int i = 0; i < mapDataInfos.size(); i++) {
					RcdMapDataInfo dataInfo = mapDataInfos.get(i);
					// Matching is by containment, not equality, so the first entry whose name
					// contains rcdName wins. Because children come before their group, a name both
					// contain resolves to the child.
					if (dataInfo.getRcdName().contains(rcdName)) {
						return dataInfo.getDownLoadUrl();
					}
				}
			}
		} else if (type == 2) {//室内图
			// May block while the indoor catalogue is fetched; see getIModelByName.
			IModel iModel = getIModelByName(rcdName);
			if(iModel!=null){
				strDataUrlString = iModel.downLoadUrl;
			}
		}

		return strDataUrlString;
	}

	/**
	 * 通过Rcd名称获取 返回下载xml中数据类
	 * 
	 * @param rcdName
	 * @return
	 */
	public static RcdMapDataInfo getDownLoadDataNameByRcdName(String rcdName) {
		// Uses the same containment match and list order as getDownLoadDataUrlByRcdName. Returns
		// null when nothing matches or the catalogue is empty.
		if (mapDataInfos != null && mapDataInfos.size() > 0) {
			for (int i = 0; i < mapDataInfos.size(); i++) {
				RcdMapDataInfo dataInfo = mapDataInfos.get(i);
				if (dataInfo.getRcdName().contains(rcdName)) {
					return dataInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * 通过名称获取对应的室内图，未初始化时先解析室内图信息
	 * @param name 
	 * @return
	 */
	public static IModel getIModelByName(String name){
		// Reparses when the indoor catalogue is not marked initialised or holds no stations. The
		// parse runs on a worker thread while this thread polls bModelFalg every 10 ms.
		// parseIStationXML itself skips the fetch if the flag is set and the list exists.
		if (!isInitIStation||iStations.size() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					parseIStationXML();
					// Set once parseIStationXML returns, whether or not it succeeded, because that
					// method catches its own checked exceptions.
					bModelFalg = true;
				}
			}).start();

			while (true) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (bModelFalg == true) {
					break;
				}
			}
			// Cleared so the next reparse waits for its own worker rather than returning at once.
			bModelFalg = false;
		}
		for (int nIndex=0; nIndex<iStations.size(); nIndex++) {
			IStation iStation = iStations.get(nIndex);
			for (int nIndex2=0; nIndex2<iStation.iModels.size(); nIndex2++) {
				IModel iModel = iStation.iModels.get(nIndex2);
				// Exact match on the model name, unlike the containment match used for map
				// records. The first model found across the subway, railway and bus stations wins.
				if (name.equals(iModel.iModelName)) {
					return iModel;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 通过Rcd名称检测本地存放的数据信息 判断是否存在 type=1（地图数据），type=2（室内图数据），type为0（导航资源）
	 * 
	 * @param rcdName
	 * @return
	 */
	public static boolean downLoadMapDataIsExist(String rcdName, int type) {
		String strRootPathString = FileUtil.getRootPath(null);
		if (type == 1) {
			String strSTmapPath = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/";// ST-Map数据本地存放路径
			if (isInit) {
				RcdMapDataInfo info = getDownLoadDataNameByRcdName(rcdName);
				if (info != null) {
					String dataName = info.getDataName();
					if (dataName != null) {
						String rcddataPath;
						// The CHINA entry is checked at data/CHINA/CHINA.stm. The dot split leaves
						// the name unchanged, because dataName already has its extension removed.
						if (dataName.equals("CHINA")) {
							rcddataPath = strSTmapPath
									+ dataName.split("\\.")[0] + "/" + dataName
									+ ".stm";
						} else if (info.isGroup() && !dataName.equals("CHINA")) {
							rcddataPath = strSTmapPath + dataName;
							File file = new File(rcddataPath);
							File[] subFiles = file.listFiles();
							// A folder that cannot be listed skips this test, and the check falls
							// through to FileUtil.idFileExist on the folder path itself.
							if (subFiles != null) {
								int nFileLen = subFiles.length;
								return !(nFileLen == 0 || nFileLen != info
										.getRcd().size());
							}
						} else {
							// Any other single record is looked for as data/GD/<dataName>.stm.
							rcddataPath = strSTmapPath + "GD" + "/" + dataName
									+ ".stm";
						}
						return FileUtil.idFileExist(rcddataPath);
					}
				}
			}
		} else if (type == 2) {
			// Checks only when the indoor catalogue is already loaded. Otherwise it reports false
			// without fetching.
			if (isInitIStation&&iStations.size()>0) {
				IModel iModel = getIModelByName(rcdName);
				if (iModel != null) {
					String filePath = iModel.dataPath;
					File file = new File(filePath);
					return file.exists();
				}
			}
		} else if (type == 0) {
			// Navigation data counts as present only when the unpacked ShowNavi folder exists and
			// shownavi.zip is absent. A zip still on disk makes the check report false.
			if (isInit&&rcdName.contains("导航")) {
				String naviPath = strRootPathString + "/ShowNavi";// demo导航存放路径
				File file = new File(naviPath);
				String strZipShowNavi = strRootPathString + "/shownavi.zip";// demo导航数据下载路径
				File fZip = new File(strZipShowNavi);
				if (fZip.exists() || !file.exists()) {
					return false;
				} else {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 通过Rcd名称删除对应的数据信息 type=1（地图数据），type=2（室内图数据），type为0（导航资源）
	 * 
	 * @param rcdName
	 */
	public static void deleteMapDataByRcdName(String rcdName, int type) {
		// Mirrors downLoadMapDataIsExist. The same path rules decide what is removed, and a group
		// folder is passed to FileUtil.deleteFolder only when it passes the same file-count test.
		String strRootPathString = FileUtil.getRootPath(null);
		if (type == 1) {
			String strSTmapPath = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/";// ST-Map数据本地存放路径
			if (isInit) {
				RcdMapDataInfo info = getDownLoadDataNameByRcdName(rcdName);
				if (info != null) {
					String dataName = info.getDataName();
					if (dataName != null) {
						if (dataName.equals("CHINA")) {
							FileUtil.deleteFile(strSTmapPath
									+ dataName.split("\\.")[0] + "/" + dataName
									+ ".stm");
						} else if (info.isGroup() && !dataName.equals("CHINA")) {
							String rcddataPath = strSTmapPath + dataName;
							File file = new File(rcddataPath);
							File[] subFiles = file.listFiles();
							if (subFiles != null) {
								int nFileLen = subFiles.length;
								if (!(nFileLen == 0 || nFileLen != info
										.getRcd().size()))
									FileUtil.deleteFolder(rcddataPath);
							}
						} else {
							FileUtil.deleteFile(strSTmapPath + "GD" + "/"
									+ dataName + ".stm");
						}
					}
				}
			}
		} else if (type == 2) {
			if (isInitIStation&&iStations.size()>0) {// 室内图数据
				IModel iModel = getIModelByName(rcdName);
				if (iModel != null) {
					String filePath = iModel.dataPath;
					FileUtil.deleteFile(filePath);
				}
			}
		} else if (type == 0) {
			// Removes the unpacked folder only in the state that downLoadMapDataIsExist reports as
			// present, and leaves any zip alone.
			if (isInit&&rcdName.contains("导航")) {
				String naviPath = strRootPathString + "/ShowNavi";// demo导航存放路径
				File file = new File(naviPath);
				String strZipShowNavi = strRootPathString + "/shownavi.zip";// demo导航数据下载路径
				File fZip = new File(strZipShowNavi);
				boolean isHas = false;
				if (fZip.exists() || !file.exists()) {
					isHas = false;
				} else {
					isHas = true;
				}
				if (isHas) {
					FileUtil.deleteFolder(naviPath);// 删除解压之后文件
				}
			}
		}
	}

	/**
	 * 删除所有下载的资源数据
	 */
	public static void deleteAllMapData(){
		String strRootPathString = FileUtil.getRootPath(null);
		String strSTmapPath = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/";// ST-Map数据本地存放路径
		//下载记录xml文件路径获取
		String  xmlstr = strSTmapPath+"下载记录"+".xml";
        File xmlFile = new File(xmlstr);
        if(xmlFile.exists()){
        	try {
            	DocumentBuilderFactory factory = DocumentBuilderFactory
        				.newInstance();
        		DocumentBuilder builder = factory
        				.newDocumentBuilder();
        		Document doc = builder.parse(xmlFile);
                Element rcdsElement = doc.getDocumentElement();
        		NodeList nodeList = rcdsElement.getChildNodes();
        		// Works backwards from the end because the child NodeList is live and shrinks as
        		// nodes are removed.
        		for(int i=nodeList.getLength()-1;i>=0;i--){
        			Element rcdElement = (Element)nodeList.item(i);
        			rcdsElement.removeChild(rcdElement);
        		}
        		// Writes the emptied document back over the file in UTF-8.
        		TransformerFactory transformerFactory  = TransformerFactory.newInstance();
        		Transformer transformer = transformerFactory.newTransformer();
        		DOMSource domSource= new DOMSource(doc);
        		transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
        		FileOutputStream fos = new FileOutputStream(xmlFile);
        		try {
        		StreamResult result = new StreamResult(fos);  
        		transformer.transform(domSource, result);
        		} finally {
        			fos.close();
        		}
        	} catch (ParserConfigurationException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	} catch (SAXException e) {
        		e.printStackTrace();
        	} catch (TransformerConfigurationException e) {
        		e.printStackTrace();
        	} catch (TransformerException e) {
        		e.printStackTrace();
        	}
        }
        // Every other entry in the data folder is passed to FileUtil.deleteFolder, skipping the
        // record file so later writes still find it.
        File[] fileList = new File(strSTmapPath).listFiles();
        for (int i = 0; fileList != null && i < fileList.length; i++) {
        	if (!fileList[i].getAbsolutePath().equals(xmlstr)) {
        		FileUtil.deleteFolder(fileList[i].getAbsolutePath());
			}
		}
        //删除室内图数据文件夹
        String strTemp = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/indoordata/";// 室内图数据本地存放路径
        // The indoor data folder is deleted and then recreated empty.
        FileUtil.deleteFolder(strTemp);
        FileUtil.createSDDir(strTemp);
		
		String naviPath = strRootPathString + "/ShowNavi";// demo导航存放路径
		File file = new File(naviPath);
		String strZipShowNavi = strRootPathString + "/shownavi.zip";// demo导航数据下载路径
		File fZip = new File(strZipShowNavi);
		// Both the navigation zip and its unpacked folder are removed if present.
		if (fZip.exists()) {
			FileUtil.deleteFile(strZipShowNavi);
		}
		if (file.exists()) {
			FileUtil.deleteFolder(naviPath);// 删除解压之后文件
		}
	}
	/**
	 * 下载操作type=1（地图数据），type=2（室内图数据），type=0（导航资源）
	 * 
	 * @param RcdName
	 */
	public static void startDownLoadMapDataByRcdName(String RcdName, int type) {
		// Each branch skips any name already in listTask, so repeated calls while a task is
		// registered start nothing new.
		if (type == 1) {
			if (!isInit) {
				// Blocks until the catalogue fetch ends, so the URL lookup below sees the fresh
				// catalogue.
				initMapDataInfos();
			}

			boolean isHas = false;
			for (int i = 0; i < listTask.size(); i++) {
				Async startTask = listTask.get(i).get(RcdName);
				if (startTask != null) {
					isHas = true;
					break;
				}
			}
			if (!isHas) {
				asyncTask = new Async(RcdName, 1);
				map = new Hashtable<String, Async>();
				map.put(RcdName, asyncTask);
				listTask.add(map);
				String url = getDownLoadDataUrlByRcdName(RcdName, 1);
				asyncTask.execute(url);
			}
		} else if (type == 2) {
			if (!isInitIStation) {
				parseIStationXML();
			}

			boolean isHas = false;
			for (int i = 0; i < listTask.size(); i++) {
				Async startTask = listTask.get(i).get(RcdName);
				if (startTask != null) {
					isHas = true;
					break;
				}
			}
			if (!isHas) {
				asyncTask = new Async(RcdName, 2);
				map = new Hashtable<String, Async>();
				map.put(RcdName, asyncTask);
				listTask.add(map);
				String url = getDownLoadDataUrlByRcdName(RcdName, 2);
				// An indoor task with no download URL is taken out of listTask again, so a later
				// call for that name is not skipped.
				if (url != null && url.length() > 0) {
					asyncTask.execute(url);
				} else {
					listTask.remove(map);
				}
			}
		} else if (type == 0) {
			if (!isInit) {
				initMapDataInfos();
			}

			boolean isHas = false;
			for (int i = 0; i < listTask.size(); i++) {
				Async startTask = listTask.get(i).get(RcdName);
				if (startTask != null) {
					isHas = true;
					break;
				}
			}
			if (!isHas) {
				// Type 0 always downloads from the navigation URL. The name serves only as the
				// task key.
				asyncTask = new Async(RcdName, type);
				map = new Hashtable<String, Async>();
				map.put(RcdName, asyncTask);
				listTask.add(map);
				String url = getStmapNaviUrl();
				asyncTask.execute(url);
			}
		}
	}
	
	/**
	 * 暂停下载操作
	 * 
	 * @param RcdName
	 */
	public static void pauseDownLoadMapDataByRcdName(String RcdName) {
		// Pauses every task registered under the name, whereas the continue method stops at the
		// first match.
		for (int i = 0; i < listTask.size(); i++) {
			Async pauseTask = listTask.get(i).get(RcdName);
			if (pauseTask != null) {
				Log.d("debug", "-------asyncTask.paused:"
						+ asyncTask.isPaused());
				pauseTask.pause();
			}
		}

	}

	/**
	 * 继续下载操作
	 * 
	 * @param RcdName
	 */
	public static void continuedDownLoadMapDataByRcdName(String RcdName) {
		for (int i = 0; i < listTask.size(); i++) {
			Async continueTask = listTask.get(i).get(RcdName);
			if (continueTask != null) {
				Log.d("debug", "-------asyncTask.paused:"
						+ asyncTask.isPaused());
				continueTask.continued();
				break;
			}
		}
	}

	/**
	 * 移除所有监听
	 */
	public static void removeAllListener() {
		if (listenerTask != null && listenerTask.size() > 0) {
			listenerTask.clear();
		}
	}

	/**
	 * 移除一个监听
	 * 
	 * @param ID
	 */
	public static void removeListener(int ID) {
		// Removes every entry whose map holds ID. The i-- compensates for the shift after remove
		// so the next entry is not skipped.
		if (listenerTask != null && listenerTask.size() > 0) {
			for (int i = 0; i < listenerTask.size(); i++) {
				OnMapServiceListener onMapServiceListener = listenerTask.get(i)
						.get(ID);
				if (onMapServiceListener != null) {
					listenerTask.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * 增加监听
	 * 
	 * @param type
	 * @param onMapServiceListener
	 */
	public static void addOnMapServiceListener(final Integer type,
			OnMapServiceListener onMapServiceListener) {
		// Duplicates are kept: adding the same type twice creates two entries, and removeListener
		// drops both.
		if (listenerTask == null) {
			listenerTask = new ArrayList<Map<Integer, OnMapServiceListener>>();
		}
		Map<Integer, OnMapServiceListener> map = new HashMap<Integer, OnMapServiceListener>();
		map.put(type, onMapServiceListener);
		listenerTask.add(map);
	}

	// 创建下载的xml记录文件
	private static String  createDownLoadXML(){
		//下载记录xml文件存放路径
		String  rootPath = mapDataPath;
		// mapDataPath already ends in a slash, so this path contains a doubled separator, which
		// java.io.File folds into one.
		String  xmlstr = rootPath+"/"+"下载记录"+".xml";
		File xmlF  = new File(xmlstr);
		// Only a missing file is created, so existing download records survive a later
		// initMapData.
		if(!xmlF.exists()){
		    try {
				xmlF.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    try {
			      DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory
						.newDocumentBuilder();
				Document doc = builder.newDocument();
				// The root is an empty DownLoad element. writeDownLoadAsync appends one Rcd child
				// per record name to it.
				Element polygonElement = doc.createElement("DownLoad");
				doc.appendChild(polygonElement);
				TransformerFactory transformerFactory  = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource domSource= new DOMSource(doc);
				transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				FileOutputStream fos = new FileOutputStream(xmlF);
				try {
				StreamResult result = new StreamResult(fos);  
				transformer.transform(domSource, result);
				} finally {
					fos.close();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}
		return xmlstr;
	}

	/**
	 * 写xml进度记录文件操作
	 * 
	 * @param RcdName
	 */
	public static void writeDownLoadAsync(String RcdName,int position, int length){
		//下载记录xml文件路径获取
		String  rootPath = mapDataPath;
		String  xmlstr = rootPath+"/"+"下载记录"+".xml";
        File xmlFile = new File(xmlstr);
        // Does nothing if the record file is missing, for example before initMapData has created
        // it.
        if(xmlFile.exists()){
        	try {
        		//解析存放下载进度信息的xml文件，将进度信息保存到对应的节点当中
            	DocumentBuilderFactory factory = DocumentBuilderFactory
        				.newInstance();
        		DocumentBuilder builder = factory
        				.newDocumentBuilder();
        		Document doc = builder.parse(xmlFile);
                Element rcdsElement = doc.getDocumentElement();
        		NodeList nodeList = rcdsElement.getChildNodes();
        		boolean is = false;
        		int count = nodeList.getLength();
        		// Updates position on every Rcd with the given name and leaves its stored length
        		// unchanged. The length is written only when a new Rcd is appended.
        		for(int i=0;i<count;i++){
        			Element rcdElement = (Element)nodeList.item(i);
        			String rcdname = rcdElement.getAttribute("name");
        			if(rcdname.equals(RcdName)){
        				rcdElement.setAttribute("position",""+position);
        				is = true;
        			}
        		}
        		if(!is){
        			Element rcdElement = doc.createElement("Rcd");
        			rcdElement.setAttribute("name", RcdName);
        			rcdElement.setAttribute("position", String.valueOf(position));
        			rcdElement.setAttribute("length", String.valueOf(length));
        			rcdsElement.appendChild(rcdElement);
        		}
        		// The whole document is rewritten on each call.
        		TransformerFactory transformerFactory  = TransformerFactory.newInstance();
        		Transformer transformer = transformerFactory.newTransformer();
        		DOMSource domSource= new DOMSource(doc);
        		transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
        		FileOutputStream fos = new FileOutputStream(xmlFile);
        		try {
        		StreamResult result = new StreamResult(fos);  
        		transformer.transform(domSource, result);
        		} finally {
        			fos.close();
        		}
        	} catch (ParserConfigurationException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	} catch (SAXException e) {
        		e.printStackTrace();
        	} catch (TransformerConfigurationException e) {
        		e.printStackTrace();
        	} catch (TransformerException e) {
        		e.printStackTrace();
        	}
        }
	}
	
	/**
	 * 删除xml进度记录文件对应的节点
	 * 
	 * @param RcdName
	 */
	public static void deleteDownLoadAsync(String RcdName){
		//下载记录xml文件路径获取
		String  rootPath = mapDataPath;
		String  xmlstr = rootPath+"/"+"下载记录"+".xml";
        File xmlFile = new File(xmlstr);
        if(xmlFile.exists()){
        	// bGroup is set when RcdName resolves to a group whose folder holds exactly one file
        	// per child. This is the same test the exist and delete methods use.
        	boolean bGroup = false;
        	String strRootPathString = FileUtil.getRootPath(null);
    		String strSTmapPath = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/";// ST-Map数据本地存放路径
            RcdMapDataInfo infoGroup = getDownLoadDataNameByRcdName(RcdName);
            if (infoGroup != null) {
				String dataName = infoGroup.getDataName();
            	if (dataName != null&&infoGroup.isGroup() && !dataName.equals("CHINA")) {
    				String rcddataPath = strSTmapPath + dataName;
    				File file = new File(rcddataPath);
    				File[] subFiles = file.listFiles();
    				if (subFiles != null) {
    					int nFileLen = subFiles.length;
        				if (!(nFileLen == 0 || nFileLen != infoGroup.getRcd().size())){
        					bGroup = true;
        				}
    				}
            	}
			}
        	try {
        		//xml文件解析，获取指定资源节点对应的xml文件信息
            	DocumentBuilderFactory factory = DocumentBuilderFactory
        				.newInstance();
        		DocumentBuilder builder = factory
        				.newDocumentBuilder();
        		Document doc = builder.parse(xmlFile);
                Element rcdsElement = doc.getDocumentElement();
        		NodeList nodeList = rcdsElement.getChildNodes();
           		int i = 0;
           		// For such a group, the first record for each child name is removed. The inner
           		// loop breaks right after a removal, so the live NodeList's shifting indices never
           		// matter.
           		if (bGroup) {
           			List<String> list = infoGroup.getRcd();
           			for (int nIndex = 0; nIndex < list.size(); nIndex++) {
           				for(i=0;i<nodeList.getLength();i++){
    	        			Element rcdElement = (Element)nodeList.item(i);
    	        			String rcdname = rcdElement.getAttribute("name");
    	        			if(rcdname.equals(list.get(nIndex))){
    	        				rcdsElement.removeChild(rcdElement);
    	        				break;
    	        			}
    	        		}
					}
				}
        		// Next, the first record named exactly RcdName is removed, which handles single
        		// records and the group record alike.
        		for(i=0;i<nodeList.getLength();i++){
        			Element rcdElement = (Element)nodeList.item(i);
        			String rcdname = rcdElement.getAttribute("name");
        			if(rcdname.equals(RcdName)){
        				rcdsElement.removeChild(rcdElement);
        				break;
        			}
        		}
        		TransformerFactory transformerFactory  = TransformerFactory.newInstance();
        		Transformer transformer = transformerFactory.newTransformer();
        		DOMSource domSource= new DOMSource(doc);
        		transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
        		FileOutputStream fos = new FileOutputStream(xmlFile);
        		try {
        		StreamResult result = new StreamResult(fos);  
        		transformer.transform(domSource, result);
        		} finally {
        			fos.close();
        		}
        	} catch (ParserConfigurationException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	} catch (SAXException e) {
        		e.printStackTrace();
        	} catch (TransformerConfigurationException e) {
        		e.printStackTrace();
        	} catch (TransformerException e) {
        		e.printStackTrace();
        	}
        }
	}
	
	/**
	 * 解析xml进度记录文件，并获取所有进度信息的节点，格式为 名称,位置,大小
	 * 
	 * @return
	 */
	public static String[] getDownloadRecord(){
		//下载记录xml文件路径获取
		String  rootPath = mapDataPath;
		String  xmlstr = rootPath+"/"+"下载记录"+".xml";
        File xmlFile = new File(xmlstr);
        // Stays null when the file cannot be read or parsed, which the two lookups below treat as
        // having no records.
        String[] record = null;
        try {
        	DocumentBuilderFactory factory = DocumentBuilderFactory
    				.newInstance();
    		DocumentBuilder builder = factory
    				.newDocumentBuilder();
    		Document doc = builder.parse(xmlFile);
    		// Each entry has the form name,position,length, so a record named A at position 100
    		// with length 500 becomes A,100,500.
    		NodeList rcdList = doc.getElementsByTagName("Rcd");
    		int count = rcdList.getLength();
    		record = new String[count];
            for(int i=0;i<count;i++){
            	Element rcdElement = (Element)rcdList.item(i);
            	String name = rcdElement.getAttribute("name");
            	String position = rcdElement.getAttribute("position");
            	String size = rcdElement.getAttribute("length");
            	record[i] = name+","+position+","+size;
            }
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		return record;
	}
	
	/**
	 * 获取当前下载的RcdName的下载位置
	 * 
	 * @param RcdName
	 */
	public static int getPositionByRcdName(String RcdName){
		String[] record = getDownloadRecord();
		if(record!=null){
			for(int i=0,count=record.length;i<count;i++){
				// Compares the first comma-separated field with the name and returns the second.
				// An unknown name or a missing record file gives 0.
				if(record[i].split(",")[0].equals(RcdName)){
					String temp = record[i].split(",")[1];
					return Integer.valueOf(temp);
				}
			}
		}
		return 0;
	}

	/**
	 * 获取通过Rcd名称获取对应zip的存放地址,得到下载位置 type=1（地图数据），type=2（室内图数据），type=0（导航资源）
	 * 
	 * @param rcdName
	 * @return 
	 */
	public static int getPosition(String rcdName, int type) {
		// Returns the current size in bytes of the zip on disk, cast to int, as the position. The
		// result is 0 when no zip exists or the catalogue is not loaded.
		int length = 0;
		if (type == 1||type == 0) {
			String strRootPathString = FileUtil.getRootPath(null);
			String strSTmapPath = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/data/";// ST-Map数据本地存放路径
			String dataName = null;
			if (isInit) {
				// Navigation names use shownavi.zip in the root directory and return its size as
				// soon as it exists.
				if (rcdName.contains("导航资源")||rcdName.contains("导航数据")) {
					dataName = "shownavi.zip";
					String zipPath = strRootPathString + "/" + dataName;
		        	File zipFile = new File(zipPath);
		        	if(zipFile.exists()){
		        		length = (int)zipFile.length();
		        		return length;
		        	}
				}else {
					RcdMapDataInfo info = getDownLoadDataNameByRcdName(rcdName);
				    if (info != null) {
				    	dataName = info.getDataName(); 
				    }
				}
				if (dataName != null){
					// Map records use data/<dataName>.zip, so a catalogue path ending X.zip is
					// looked for as data/X.zip.
					String zipPath = strSTmapPath + dataName + ".zip";
		        	File zipFile = new File(zipPath);
		        	if(zipFile.exists()){
		        		length = (int)zipFile.length();
		        	}
				} 
			}
		}else if (type == 2) {
			if (isInitIStation&&iStations.size()>0) {
				IModel iModel = getIModelByName(rcdName);
				String zipPath = iModel.zipPath;
	        	File zipFile = new File(zipPath);
	        	if(zipFile.exists()){
	        		length = (int)zipFile.length();
	        	}
			}
		}
    	return length;
	}
	
	/**
	 * 获取当前RcdName资源大小
	 * 
	 * @param RcdName
	 */
	public static int getLengthByRcdName(String RcdName){
		// Returns the third field of the matching record, or 0 when there is no match or no record
		// file.
		String[] record = getDownloadRecord();
		if(record!=null){
			for(int i=0,count=record.length;i<count;i++){
				if(record[i].split(",")[0].equals(RcdName)){
					String temp = record[i].split(",")[2];
					return Integer.valueOf(temp);
				}
			}
		}
		return 0;
	}
	
	/**
	 * 设置室内图请求路径
	 * @param requestPath
	 */
	public static void setURL_IStation(String requestPath){
		url_IStation = requestPath;
		// Removes every occurrence of indoor.xml, so a URL ending /iModel/indoor.xml gives a
		// BASEURL ending /iModel/.
		BASEURL = url_IStation.replace("indoor.xml", "");
	}
	
	/**
	 * 解析室内图XML数据（同时从几个线程调用时只解析一次）
	 */
	public static synchronized void parseIStationXML() {
		// The condition reduces to: reparse unless the catalogue is marked initialised and
		// iStations is non-null. Because the method is synchronized, callers on several threads
		// parse one at a time, and later callers see the flag and skip the fetch.
		if ((!isInitIStation || iStations == null || iStations.size() <= 0)
				&& (!isInitIStation || iStations == null)) {
			// A fresh list replaces the old one before the fetch. A parse that throws a caught
			// exception leaves it partly filled or empty, with isInitIStation false.
			iStations = new ArrayList<IStation>();
			try {
				URL surl = new URL(url_IStation);
				URLConnection conn = surl.openConnection();
				InputStream in = conn.getInputStream();
				Document doc;
				try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					factory.setExpandEntityReferences(false);
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.parse(in);
				} finally {
					in.close();
				}
				// subway站解析
				NodeList subwayStation = doc
						.getElementsByTagName("SubwayStation");
				// Only the first SubwayStation element is read, and every rcd element beneath it
				// becomes a model. The same pattern repeats for RailwayStation and BusStation.
				Element giModel = (Element) subwayStation.item(0);
				NodeList iModels = giModel.getElementsByTagName("rcd");
				int count = iModels.getLength();
				List<IModel> subIModels = new ArrayList<IModel>(count);

				IModel iModel;
				for (int i = 0; i < count; i++) {
					Element eIModel = (Element) iModels.item(i);
					String iModelName = eIModel.getAttribute("name");
					String downLoadUrl = eIModel.getAttribute("path");
					iModel = new IModel(iModelName, downLoadUrl);
					subIModels.add(iModel);
				}
				IStation subIStation = new IStation("SubwayStation", subIModels);
				iStations.add(subIStation);
				
				// railway站解析
				NodeList railwayStation = doc
						.getElementsByTagName("RailwayStation");
				Element giModel2 = (Element) railwayStation.item(0);
				NodeList iModels2 = giModel2.getElementsByTagName("rcd");
				int count2 = iModels2.getLength();
				List<IModel> subIModels2 = new ArrayList<IModel>(count2);

				IModel iModel2;
				for (int i = 0; i < count2; i++) {
					Element eIModel2 = (Element) iModels2.item(i);
					String iModelName = eIModel2.getAttribute("name");
					String downLoadUrl = eIModel2.getAttribute("path");
					iModel2 = new IModel(iModelName, downLoadUrl);
					subIModels2.add(iModel2);
				}
				IStation subIStation2 = new IStation("RailwayStation", subIModels2);
				iStations.add(subIStation2);
				
				// busway站解析
				NodeList buswayStation = doc
						.getElementsByTagName("BusStation");
				Element giModel3 = (Element) buswayStation.item(0);
				NodeList iModels3 = giModel3.getElementsByTagName("rcd");
				int count3 = iModels3.getLength();
				List<IModel> subIModels3 = new ArrayList<IModel>(count3);

				IModel iModel3;
				for (int i = 0; i < count3; i++) {
					Element eIModel3 = (Element) iModels3.item(i);
					String iModelName = eIModel3.getAttribute("name");
					String downLoadUrl = eIModel3.getAttribute("path");
					iModel3 = new IModel(iModelName, downLoadUrl);
					subIModels3.add(iModel3);
				}
				IStation subIStation3 = new IStation("BusStation", subIModels3);
				iStations.add(subIStation3);
				
				// Set only after all three stations have been added.
				isInitIStation = true;
			} catch (MalformedURLException e) {
				isInitIStation = false;
			} catch (IOException e) {
				isInitIStation = false;
			} catch (ParserConfigurationException e) {
				isInitIStation = false;
			} catch (SAXException e) {
				isInitIStation = false;
			}
		}
	}

	/**
	 * 获取室内图所有数据信息
	 * 
	 * @return
	 */
	public static List<IStation> getIStationInfo(){
		if (!isInitIStation) {
			parseIStationXML();
		}
		// Returns null rather than an empty list when the parse failed or found no stations.
		return isInitIStation && iStations.size() > 0 ? iStations : null;
	}
	
	/**
	 * Catalogue entry holding the download URL, the display name from the catalogue, the file stem
	 * used for local paths, and, for groups, the names of the child records.
	 */
	public static class RcdMapDataInfo implements Parcelable, Serializable {

		String downLoadUrl, rcdName, dataName;
		boolean isGroup;
		List<String> rcd;

		public String getDownLoadUrl() {
			return downLoadUrl;
		}

		public void setDownLoadUrl(String _downLoadUrl) {
			downLoadUrl = _downLoadUrl;
		}

		public String getRcdName() {
			return rcdName;
		}

		public void setRcdName(String _rcdName) {
			rcdName = _rcdName;
		}

		public String getDataName() {
			return dataName;
		}

		public void setDataName(String _dataName) {
			dataName = _dataName;
		}

		public boolean isGroup() {
			return isGroup;
		}

		/**
		 * Marking an entry as a group replaces rcd with a new empty list. Marking it false keeps
		 * whatever list was already there.
		 */
		public void setGroup(boolean _isGroup) {
			isGroup = _isGroup;
			if (_isGroup) {
				rcd = new ArrayList<String>();
			}
		}

		public List<String> getRcd() {
			return rcd;
		}

		public void setRcd(List<String> _rcd) {
			rcd = _rcd;
		}

		public RcdMapDataInfo(String _downLoadUrl, String _rcdName) {
			downLoadUrl = _downLoadUrl;
			rcdName = _rcdName;
			// dataName is the last URL segment up to its first dot, so a URL ending /sts/X.v2.zip
			// gives X.
			int length = downLoadUrl.split("/").length;
			// 例如 .../stmap-data/sts/CHINA.zip 截取为 CHINA
			dataName = downLoadUrl.split("/")[length - 1].split("\\.")[0];
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written in this order: three strings, the group flag as one byte, then
			// the child list, which is null unless setGroup(true) or setRcd set it.
			dest.writeString(downLoadUrl);
			dest.writeString(rcdName);
			dest.writeString(dataName);
			dest.writeByte((byte) (isGroup ? 1 : 0));
			dest.writeList(rcd);
		}

	}
}
