// Part of the stand-in server: the offline map data (port 6001, /stmap-data) that
// net.elbedor.util.MapDataService lists and downloads, from stubs/server/data/mapdata.txt: the
// package list stmap-city.xml, the hub list iModel/indoor.xml, and each package, the navigation
// data and each hub as a zip made from that list (its files are small stand-in map files; a hub's
// indoor map comes from stubs/server/data/indoor_maps.txt).
package com.solvano.travel.standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MapDataEndpoints {

    private static List<String[]> lines() throws Exception {
        List<String[]> lines = new ArrayList<String[]>();
        for (String line : StandInServer.data("mapdata.txt").split("\n")) {
            if (!line.startsWith("#") && line.trim().length() > 0) lines.add(line.split("\t"));
        }
        return lines;
    }

    /** "/sts/GD/FOSHAN.zip" gives "FOSHAN". */
    private static String dataName(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }

    private static byte[] zip(Map<String, String> files) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (Map.Entry<String, String> f : files.entrySet()) {
            ZipEntry entry = new ZipEntry(f.getKey());
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(f.getValue().getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    static void register(StandInServer server) {
        server.on(6001, "/stmap-data/stmap-city.xml", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><stmap>");
                boolean open = false;
                for (String[] f : lines()) {
                    if (f[0].equals("group")) {
                        xml.append(open ? "</group>" : "").append("<group name=\"").append(f[1]).append("\" path=\"").append(f[2]).append("\">");
                        open = true;
                    } else if (f[0].equals("rcd")) {
                        xml.append("<rcd name=\"").append(f[1]).append("\" path=\"").append(f[2]).append("\"/>");
                    }
                }
                return StandInServer.Reply.of("text/xml;charset=UTF-8", xml.append(open ? "</group>" : "").append("</stmap>").toString().getBytes("UTF-8"));
            }
        });
        server.on(6001, "/stmap-data/iModel/indoor.xml", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><indoor>");
                for (String type : new String[] { "SubwayStation", "RailwayStation", "BusStation" }) {
                    xml.append("<").append(type).append(">");
                    for (String[] f : lines()) {
                        if (f[0].equals("indoor") && f[1].equals(type)) {
                            xml.append("<rcd name=\"").append(f[2]).append("\" path=\"").append(f[3]).append("\"/>");
                        }
                    }
                    xml.append("</").append(type).append(">");
                }
                return StandInServer.Reply.of("text/xml;charset=UTF-8", xml.append("</indoor>").toString().getBytes("UTF-8"));
            }
        });
        server.on(6001, "/stmap-data/*", new StandInServer.Endpoint() {
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                String path = r.path.substring("/stmap-data".length());
                Map<String, String> files = new LinkedHashMap<String, String>();
                if (path.equals("/shownavi.zip")) {
                    files.put("ShowNavi/ShowNaviEngine/coor.dat", "stand-in navigation data\n");
                }
                String group = null;
                for (String[] f : lines()) {
                    if (f[0].equals("group")) group = dataName(f[2]);
                    // a package unzips to <group>/<name>.stm; a group to all of its packages
                    if (f[0].equals("group") && path.equals(f[2]) && group.equals("CHINA")) {
                        files.put("CHINA/CHINA.stm", "stand-in map data: " + f[1] + "\n");
                    } else if (f[0].equals("rcd") && (path.equals(f[2]) || path.equals("/sts/" + group + ".zip"))) {
                        files.put(group + "/" + dataName(f[2]) + ".stm", "stand-in map data: " + f[1] + "\n");
                    } else if (f[0].equals("indoor") && path.equals("/iModel/" + f[3])) {
                        StringBuilder stm = new StringBuilder();
                        for (String line : StandInServer.data("indoor_maps.txt").split("\n")) {
                            if (line.startsWith(dataName(f[3]) + "\t")) stm.append(line.substring(line.indexOf('\t') + 1)).append('\n');
                        }
                        files.put(dataName(f[3]) + ".stm", stm.toString());
                    }
                }
                if (files.isEmpty()) return StandInServer.Reply.status(404);
                return StandInServer.Reply.bytes("application/zip", zip(files), r.range);
            }
        });
    }
}
