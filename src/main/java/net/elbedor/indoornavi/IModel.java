/*
 * Derives a model's data name, full download URL and local .stm and .zip paths from one relative
 * download URL. The base directory is static: the first instance computes it and every later
 * instance reuses it.
 */
package net.elbedor.indoornavi;

import net.elbedor.MapProvider;
import net.elbedor.util.FileUtil;
import net.elbedor.util.MapDataService;

public class IModel
{
	public String iModelName;
	public String dataName;
	public String downLoadUrl;
	public String dataPath;
	public String zipPath;
	public static String base_dataPath=null;
	public IModel(String iModelName,String ndownLoadUrl)
	{
		if (base_dataPath==null)
        {
                base_dataPath=FileUtil.getRootPath(MapProvider.PROVIDER_NAME_SHOWMAP)+
                                "/"+MapProvider.PROVIDER_NAME_SHOWMAP
                                +"/indoordata";
        }
		this.iModelName=iModelName;
		// Example: "indoor/Foo.zip" gives dataName "Foo", dataPath base+"/Foo.stm" and zipPath
		// base+"/Foo.zip".
		dataName=ndownLoadUrl.replace("indoor/", "");
		dataName=dataName.replace(".zip","");
		downLoadUrl=MapDataService.BASEURL+ndownLoadUrl;
		dataPath=base_dataPath+"/"+dataName+".stm";
		zipPath=dataPath.replace(".stm", ".zip");
	}
}
