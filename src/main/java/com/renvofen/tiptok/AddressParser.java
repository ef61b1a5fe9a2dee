/*
 * Splits a single-line, comma-separated US postal address into a string map with keys such as
 * name, building, street, apt, city, state, zipcode and country. The three parsers are independent
 * entry points. Each splits the input on commas and then places each line by its position relative
 * to a few cues: a line holding a five-digit zip code, a line that starts with a house number, a
 * known state name or code, or a country word such as USA. getAddressComponent and
 * getAddressComponentEx use two static lookup tables. One turns state names into two-letter codes;
 * the other turns street-type abbreviations into full words, and getFullStreetSuffix also reads
 * it. None of the methods keeps state between calls, so they can be called in any order.
 */
package com.renvofen.tiptok;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressParser {
    /**
     * Maps upper-case state, district and territory names, and the two-letter codes themselves, to
     * the code. A single containsKey after toUpperCase therefore accepts either spelling:
     * "Illinois", "ILLINOIS" and "il" all yield "IL". Lookups are exact whole-string matches, so
     * "Springfield IL" or a name with a doubled inner space is not found.
     */
    static Map<String, String> StateABBR = new HashMap<String, String>() {
        {
            put("AL", "AL");
            put("ALABAMA", "AL");
            put("ALASKA", "AK");
            put("AK", "AK");
            put("AMERICAN SAMOA", "AS");
            put("AS", "AS");
            put("ARIZONA", "AZ");
            put("AZ", "AZ");
            put("ARKANSAS", "AR");
            put("AR", "AR");
            put("CALIFORNIA", "CA");
            put("CA", "CA");
            put("COLORADO", "CO");
            put("CO", "CO");
            put("CONNECTICUT", "CT");
            put("CT", "CT");
            put("DELAWARE", "DE");
            put("DE", "DE");
            put("DISTRICT OF COLUMBIA", "DC");
            put("DC", "DC");
            put("FEDERATED STATES OF MICRONESIA", "FM");
            put("FM", "FM");
            put("FLORIDA", "FL");
            put("FL", "FL");
            put("GEORGIA", "GA");
            put("GA", "GA");
            put("GUAM", "GU");
            put("GU", "GU");
            put("HAWAII", "HI");
            put("HI", "HI");
            put("IDAHO", "ID");
            put("ID", "ID");
            put("ILLINOIS", "IL");
            put("IL", "IL");
            put("INDIANA", "IN");
            put("IN", "IN");
            put("IOWA", "IA");
            put("IA", "IA");
            put("KANSAS", "KS");
            put("KS", "KS");
            put("KENTUCKY", "KY");
            put("KY", "KY");
            put("LOUISIANA", "LA");
            put("LA", "LA");
            put("MAINE", "ME");
            put("ME", "ME");
            put("MARSHALL ISLANDS", "MH");
            put("MH", "MH");
            put("MARYLAND", "MD");
            put("MD", "MD");
            put("MASSACHUSETTS", "MA");
            put("MA", "MA");
            put("MICHIGAN", "MI");
            put("MI", "MI");
            put("MINNESOTA", "MN");
            put("MN", "MN");
            put("MISSISSIPPI", "MS");
            put("MS", "MS");
            put("MISSOURI", "MO");
            put("MO", "MO");
            put("MONTANA", "MT");
            put("MT", "MT");
            put("NEBRASKA", "NE");
            put("NE", "NE");
            put("NEVADA", "NV");
            put("NV", "NV");
            put("NEW HAMPSHIRE", "NH");
            put("NH", "NH");
            put("NEW JERSEY", "NJ");
            put("NJ", "NJ");
            put("NEW MEXICO", "NM");
            put("NM", "NM");
            put("NEW YORK", "NY");
            put("NY", "NY");
            put("NORTH CAROLINA", "NC");
            put("NC", "NC");
            put("NORTH DAKOTA", "ND");
            put("ND", "ND");
            put("NORTHERN MARIANA ISLANDS", "MP");
            put("MP", "MP");
            put("OHIO", "OH");
            put("OH", "OH");
            put("OKLAHOMA", "OK");
            put("OK", "OK");
            put("OREGON", "OR");
            put("OR", "OR");
            put("PALAU", "PW");
            put("PW", "PW");
            put("PENNSYLVANIA", "PA");
            put("PA", "PA");
            put("PUERTO RICO", "PR");
            put("PR", "PR");
            put("RHODE ISLAND", "RI");
            put("RI", "RI");
            put("SOUTH CAROLINA", "SC");
            put("SC", "SC");
            put("SOUTH DAKOTA", "SD");
            put("SD", "SD");
            put("TENNESSEE", "TN");
            put("TN", "TN");
            put("TEXAS", "TX");
            put("TX", "TX");
            put("UTAH", "UT");
            put("UT", "UT");
            put("VERMONT", "VT");
            put("VT", "VT");
            put("VIRGIN ISLANDS", "VI");
            put("VI", "VI");
            put("VIRGINIA", "VA");
            put("VA", "VA");
            put("WASHINGTON", "WA");
            put("WA", "WA");
            put("WEST VIRGINIA", "WV");
            put("WV", "WV");
            put("WISCONSIN", "WI");
            put("WI", "WI");
            put("WYOMING", "WY");
            put("WY", "WY");

        }

    };

    /**
     * Maps upper-case street-type words and their common abbreviations to one title-case full
     * form; for example "AVE", "AVENU" and "AVENUE" all give "Avenue". Callers upper-case the last
     * word of a street line, look it up here, and replace it with the value. Every key is letters
     * only, so callers paste a key into a regex unescaped and it matches literally. CT, KY, MT, PR
     * and WY are keys here and in StateABBR with different meanings: "CT" gives "Court" here but
     * "CT" there.
     */
    static Map<String, String> StreetSuffix = new HashMap<String, String>() {
        {
            put("ALLEE", "Alley");
            put("ALLEY", "Alley");
            put("ALLY", "Alley");
            put("ALY", "Alley");
            put("ANEX", "Anex");
            put("ANNEX", "Anex");
            put("ANNX", "Anex");
            put("ANX", "Anex");
            put("ARC", "Arcade");
            put("ARCADE", "Arcade");
            put("AV", "Avenue");
            put("AVE", "Avenue");
            put("AVEN", "Avenue");
            put("AVENU", "Avenue");
            put("AVENUE", "Avenue");
            put("AVN", "Avenue");
            put("AVNUE", "Avenue");
            put("BAYOO", "Bayou");
            put("BAYOU", "Bayou");
            put("BYU", "Bayou");
            put("BCH", "Beach");
            put("BEACH", "Beach");
            put("BEND", "Bend");
            put("BND", "Bend");
            put("BLF", "Bluff");
            put("BLUF", "Bluff");
            put("BLUFF", "Bluff");
            put("BLUFFS", "Bluffs");
            put("BLFS", "Bluffs");
            put("BOT", "Bottom");
            put("BTM", "Bottom");
            put("BOTTM", "Bottom");
            put("BOTTOM", "Bottom");
            put("BLVD", "Boulevard");
            put("BOUL", "Boulevard");
            put("BOULEVARD", "Boulevard");
            put("BOULV", "Boulevard");
            put("BR", "Branch");
            put("BRNCH", "Branch");
            put("BRANCH", "Branch");
            put("BRDGE", "Bridge");
            put("BRG", "Bridge");
            put("BRIDGE", "Bridge");
            put("BRK", "Brook");
            put("BROOK", "Brook");
            put("BROOKS", "Brooks");
            put("BRKS", "Brooks");
            put("BURG", "Burg");
            put("BG", "Burg");
            put("BURGS", "Burgs");
            put("BGS", "Burgs");
            put("BYP", "Bypass");
            put("BYPA", "Bypass");
            put("BYPAS", "Bypass");
            put("BYPASS", "Bypass");
            put("BYPS", "Bypass");
            put("CAMP", "Camp");
            put("CP", "Camp");
            put("CMP", "Camp");
            put("CANYN", "Canyon");
            put("CANYON", "Canyon");
            put("CNYN", "Canyon");
            put("CYN", "Canyon");
            put("CAPE", "Cape");
            put("CPE", "Cape");
            put("CAUSEWAY", "Causeway");
            put("CAUSWA", "Causeway");
            put("CSWY", "Causeway");
            put("CEN", "Center");
            put("CENT", "Center");
            put("CENTER", "Center");
            put("CENTR", "Center");
            put("CENTRE", "Center");
            put("CNTER", "Center");
            put("CNTR", "Center");
            put("CTR", "Center");
            put("CENTERS", "Centers");
            put("CTRS", "Centers");
            put("CIR", "Circle");
            put("CIRC", "Circle");
            put("CIRCL", "Circle");
            put("CIRCLE", "Circle");
            put("CRCL", "Circle");
            put("CRCLE", "Circle");
            put("CIRCLES", "Circles");
            put("CIRS", "Circles");
            put("CLF", "Cliff");
            put("CLIFF", "Cliff");
            put("CLFS", "Cliffs");
            put("CLIFFS", "Cliffs");
            put("CLB", "Club");
            put("CLUB", "Club");
            put("COMMON", "Common");
            put("CMN", "Common");
            put("COMMONS", "Commons");
            put("CMNS", "Commons");
            put("COR", "Corner");
            put("CORNER", "Corner");
            put("CORNERS", "Corners");
            put("CORS", "Corners");
            put("COURSE", "Course");
            put("CRSE", "Course");
            put("COURT", "Court");
            put("CT", "Court");
            put("COURTS", "Courts");
            put("CTS", "Courts");
            put("COVE", "Cove");
            put("CV", "Cove");
            put("COVES", "Coves");
            put("CVS", "Coves");
            put("CREEK", "Creek");
            put("CRK", "Creek");
            put("CRESCENT", "Crescent");
            put("CRES", "Crescent");
            put("CRSENT", "Crescent");
            put("CRSNT", "Crescent");
            put("CREST", "Crest");
            put("CRST", "Crest");
            put("CROSSING", "Crossing");
            put("CRSSNG", "Crossing");
            put("XING", "Crossing");
            put("CROSSROAD", "Crossroad");
            put("XRD", "Crossroad");
            put("CROSSROADS", "Crossroads");
            put("XRDS", "Crossroads");
            put("CURVE", "Curve");
            put("CURV", "Curve");
            put("DALE", "Dale");
            put("DL", "Dale");
            put("DAM", "Dam");
            put("DM", "Dam");
            put("DIV", "Divide");
            put("DIVIDE", "Divide");
            put("DV", "Divide");
            put("DVD", "Divide");
            put("DR", "Drive");
            put("DRIV", "Drive");
            put("DRIVE", "Drive");
            put("DRV", "Drive");
            put("DRIVES", "Drives");
            put("DRS", "Drives");
            put("EST", "Estate");
            put("ESTATE", "Estate");
            put("ESTATES", "Estates");
            put("ESTS", "Estates");
            put("EXP", "Expressway");
            put("EXPR", "Expressway");
            put("EXPRESS", "Expressway");
            put("EXPRESSWAY", "Expressway");
            put("EXPW", "Expressway");
            put("EXPY", "Expressway");
            put("EXT", "Extension");
            put("EXTENSION", "Extension");
            put("EXTN", "Extension");
            put("EXTNSN", "Extension");
            put("EXTS", "Extensions");
            put("EXTENSIONS", "Extensions");
            put("FALL", "Fall");
            put("FALLS", "Falls");
            put("FLS", "Falls");
            put("FERRY", "Ferry");
            put("FRRY", "Ferry");
            put("FRY", "Ferry");
            put("FIELD", "Field");
            put("FLD", "Field");
            put("FIELDS", "Fields");
            put("FLDS", "Fields");
            put("FLAT", "Flat");
            put("FLT", "Flat");
            put("FLATS", "Flats");
            put("FLTS", "Flats");
            put("FORD", "Ford");
            put("FRD", "Ford");
            put("FORDS", "Fords");
            put("FRDS", "Fords");
            put("FOREST", "Forest");
            put("FORESTS", "Forest");
            put("FRST", "Forest");
            put("FORG", "Forge");
            put("FORGE", "Forge");
            put("FRG", "Forge");
            put("FORGES", "Forges");
            put("FRGS", "Forges");
            put("FORK", "Fork");
            put("FRK", "Fork");
            put("FORKS", "Forks");
            put("FRKS", "Forks");
            put("FORT", "Fort");
            put("FRT", "Fort");
            put("FT", "Fort");
            put("FREEWAY", "Freeway");
            put("FREEWY", "Freeway");
            put("FRWAY", "Freeway");
            put("FRWY", "Freeway");
            put("FWY", "Freeway");
            put("GARDEN", "Garden");
            put("GARDN", "Garden");
            put("GRDEN", "Garden");
            put("GRDN", "Garden");
            put("GDN", "Garden");
            put("GARDENS", "Gardens");
            put("GDNS", "Gardens");
            put("GRDNS", "Gardens");
            put("GATEWAY", "Gateway");
            put("GATEWY", "Gateway");
            put("GATWAY", "Gateway");
            put("GTWAY", "Gateway");
            put("GTWY", "Gateway");
            put("GLEN", "Glen");
            put("GLN", "Glen");
            put("GLENS", "Glens");
            put("GLNS", "Glens");
            put("GREEN", "Green");
            put("GRN", "Green");
            put("GREENS", "Greens");
            put("GRNS", "Greens");
            put("GROV", "Grove");
            put("GROVE", "Grove");
            put("GRV", "Grove");
            put("GROVES", "Groves");
            put("GRVS", "Groves");
            put("HARB", "Harbor");
            put("HARBOR", "Harbor");
            put("HARBR", "Harbor");
            put("HBR", "Harbor");
            put("HRBOR", "Harbor");
            put("HARBORS", "Harbors");
            put("HBRS", "Harbors");
            put("HAVEN", "Haven");
            put("HVN", "Haven");
            put("HT", "Heights");
            put("HTS", "Heights");
            put("HIGHWAY", "Highway");
            put("HIGHWY", "Highway");
            put("HIWAY", "Highway");
            put("HIWY", "Highway");
            put("HWAY", "Highway");
            put("HWY", "Highway");
            put("HILL", "Hill");
            put("HL", "Hill");
            put("HILLS", "Hills");
            put("HLS", "Hills");
            put("HLLW", "Hollow");
            put("HOLLOW", "Hollow");
            put("HOLLOWS", "Hollow");
            put("HOLW", "Hollow");
            put("HOLWS", "Hollow");
            put("INLT", "Inlet");
            put("INLET", "Inlet");
            put("IS", "Island");
            put("ISLAND", "Island");
            put("ISLND", "Island");
            put("ISLANDS", "Islands");
            put("ISLNDS", "Islands");
            put("ISS", "Islands");
            put("ISLE", "Isle");
            put("ISLES", "Isle");
            put("JCT", "Junction");
            put("JCTION", "Junction");
            put("JCTN", "Junction");
            put("JUNCTION", "Junction");
            put("JUNCTN", "Junction");
            put("JUNCTON", "Junction");
            put("JCTNS", "Junctions");
            put("JCTS", "Junctions");
            put("JUNCTIONS", "Junctions");
            put("KEY", "Key");
            put("KY", "Key");
            put("KEYS", "Keys");
            put("KYS", "Keys");
            put("KNL", "Knoll");
            put("KNOL", "Knoll");
            put("KNOLL", "Knoll");
            put("KNLS", "Knolls");
            put("KNOLLS", "Knolls");
            put("LK", "Lake");
            put("LAKE", "Lake");
            put("LKS", "Lakes");
            put("LAKES", "Lakes");
            put("LAND", "Land");
            put("LANDING", "Landing");
            put("LNDG", "Landing");
            put("LNDNG", "Landing");
            put("LANE", "Lane");
            put("LN", "Lane");
            put("LGT", "Light");
            put("LIGHT", "Light");
            put("LIGHTS", "Lights");
            put("LGTS", "Lights");
            put("LF", "Loaf");
            put("LOAF", "Loaf");
            put("LCK", "Lock");
            put("LOCK", "Lock");
            put("LCKS", "Locks");
            put("LOCKS", "Locks");
            put("LDG", "Lodge");
            put("LDGE", "Lodge");
            put("LODG", "Lodge");
            put("LODGE", "Lodge");
            put("LOOP", "Loop");
            put("LOOPS", "Loop");
            put("MALL", "Mall");
            put("MNR", "Manor");
            put("MANOR", "Manor");
            put("MANORS", "Manors");
            put("MNRS", "Manors");
            put("MEADOW", "Meadow");
            put("MDW", "Meadow");
            put("MDWS", "Meadows");
            put("MEADOWS", "Meadows");
            put("MEDOWS", "Meadows");
            put("MEWS", "Mews");
            put("MILL", "Mill");
            put("ML", "Mill");
            put("MILLS", "Mills");
            put("MLS", "Mills");
            put("MISSN", "Mission");
            put("MSSN", "Mission");
            put("MSN", "Mission");
            put("MOTORWAY", "Motorway");
            put("MTWY", "Motorway");
            put("MNT", "Mount");
            put("MT", "Mount");
            put("MOUNT", "Mount");
            put("MNTAIN", "Mountain");
            put("MNTN", "Mountain");
            put("MOUNTAIN", "Mountain");
            put("MOUNTIN", "Mountain");
            put("MTIN", "Mountain");
            put("MTN", "Mountain");
            put("MNTNS", "Mountains");
            put("MOUNTAINS", "Mountains");
            put("MTNS", "Mountains");
            put("NCK", "Neck");
            put("NECK", "Neck");
            put("ORCH", "Orchard");
            put("ORCHARD", "Orchard");
            put("ORCHRD", "Orchard");
            put("OVAL", "Oval");
            put("OVL", "Oval");
            put("OVERPASS", "Overpass");
            put("OPAS", "Overpass");
            put("PARK", "Park");
            put("PRK", "Park");
            put("PARKS", "Parks");
            put("PARKWAY", "Parkway");
            put("PARKWY", "Parkway");
            put("PKWAY", "Parkway");
            put("PKWY", "Parkway");
            put("PKY", "Parkway");
            put("PARKWAYS", "Parkways");
            put("PKWYS", "Parkways");
            put("PASS", "Pass");
            put("PASSAGE", "Passage");
            put("PSGE", "Passage");
            put("PATH", "Path");
            put("PATHS", "Path");
            put("PIKE", "Pike");
            put("PIKES", "Pike");
            put("PINE", "Pine");
            put("PNE", "Pine");
            put("PINES", "Pines");
            put("PNES", "Pines");
            put("PL", "Place");
            put("PLACE", "Place");
            put("PLAIN", "Plain");
            put("PLN", "Plain");
            put("PLAINS", "Plains");
            put("PLNS", "Plains");
            put("PLAZA", "Plaza");
            put("PLZ", "Plaza");
            put("PLZA", "Plaza");
            put("POINT", "Point");
            put("PT", "Point");
            put("POINTS", "Points");
            put("PTS", "Points");
            put("PORT", "Port");
            put("PRT", "Port");
            put("PORTS", "Ports");
            put("PRTS", "Ports");
            put("PR", "Prairie");
            put("PRAIRIE", "Prairie");
            put("PRR", "Prairie");
            put("RAD", "Radial");
            put("RADIAL", "Radial");
            put("RADIEL", "Radial");
            put("RADL", "Radial");
            put("RAMP", "Ramp");
            put("RANCH", "Ranch");
            put("RANCHES", "Ranch");
            put("RNCH", "Ranch");
            put("RNCHS", "Ranch");
            put("RAPID", "Rapid");
            put("RPD", "Rapid");
            put("RAPIDS", "Rapids");
            put("RPDS", "Rapids");
            put("REST", "Rest");
            put("RST", "Rest");
            put("RDG", "Ridge");
            put("RDGE", "Ridge");
            put("RIDGE", "Ridge");
            put("RDGS", "Ridges");
            put("RIDGES", "Ridges");
            put("RIV", "River");
            put("RIVER", "River");
            put("RVR", "River");
            put("RIVR", "River");
            put("RD", "Road");
            put("ROAD", "Road");
            put("ROADS", "Roads");
            put("RDS", "Roads");
            put("ROUTE", "Route");
            put("RTE", "Route");
            put("ROW", "Row");
            put("RUE", "Rue");
            put("RUN", "Run");
            put("SHL", "Shoal");
            put("SHOAL", "Shoal");
            put("SHLS", "Shoals");
            put("SHOALS", "Shoals");
            put("SHOAR", "Shore");
            put("SHORE", "Shore");
            put("SHR", "Shore");
            put("SHOARS", "Shores");
            put("SHORES", "Shores");
            put("SHRS", "Shores");
            put("SKYWAY", "Skyway");
            put("SKWY", "Skyway");
            put("SPG", "Spring");
            put("SPNG", "Spring");
            put("SPRING", "Spring");
            put("SPRNG", "Spring");
            put("SPGS", "Springs");
            put("SPNGS", "Springs");
            put("SPRINGS", "Springs");
            put("SPRNGS", "Springs");
            put("SPUR", "Spur");
            put("SPURS", "Spurs");
            put("SQ", "Square");
            put("SQR", "Square");
            put("SQRE", "Square");
            put("SQU", "Square");
            put("SQUARE", "Square");
            put("SQRS", "Squares");
            put("SQUARES", "Squares");
            put("SQS", "Squares");
            put("STA", "Station");
            put("STATION", "Station");
            put("STATN", "Station");
            put("STN", "Station");
            put("STRA", "Stravenue");
            put("STRAV", "Stravenue");
            put("STRAVEN", "Stravenue");
            put("STRAVENUE", "Stravenue");
            put("STRAVN", "Stravenue");
            put("STRVN", "Stravenue");
            put("STRVNUE", "Stravenue");
            put("STREAM", "Stream");
            put("STREME", "Stream");
            put("STRM", "Stream");
            put("STREET", "Street");
            put("STRT", "Street");
            put("ST", "Street");
            put("STR", "Street");
            put("STREETS", "Streets");
            put("STS", "Streets");
            put("SMT", "Summit");
            put("SUMIT", "Summit");
            put("SUMITT", "Summit");
            put("SUMMIT", "Summit");
            put("TER", "Terrace");
            put("TERR", "Terrace");
            put("TERRACE", "Terrace");
            put("THROUGHWAY", "Throughway");
            put("TRWY", "Throughway");
            put("TRACE", "Trace");
            put("TRACES", "Trace");
            put("TRCE", "Trace");
            put("TRACK", "Track");
            put("TRACKS", "Track");
            put("TRAK", "Track");
            put("TRK", "Track");
            put("TRKS", "Track");
            put("TRAFFICWAY", "Trafficway");
            put("TRFY", "Trafficway");
            put("TRAIL", "Trail");
            put("TRAILS", "Trail");
            put("TRL", "Trail");
            put("TRLS", "Trail");
            put("TRAILER", "Trailer");
            put("TRLR", "Trailer");
            put("TRLRS", "Trailer");
            put("TUNEL", "Tunnel");
            put("TUNL", "Tunnel");
            put("TUNLS", "Tunnel");
            put("TUNNEL", "Tunnel");
            put("TUNNELS", "Tunnel");
            put("TUNNL", "Tunnel");
            put("TRNPK", "Turnpike");
            put("TURNPIKE", "Turnpike");
            put("TURNPK", "Turnpike");
            put("TPKE", "Turnpike");
            put("UNDERPASS", "Underpass");
            put("UPAS", "Underpass");
            put("UN", "Union");
            put("UNION", "Union");
            put("UNIONS", "Unions");
            put("UNS", "Unions");
            put("VALLEY", "Valley");
            put("VALLY", "Valley");
            put("VLLY", "Valley");
            put("VLY", "Valley");
            put("VALLEYS", "Valleys");
            put("VLYS", "Valleys");
            put("VDCT", "Viaduct");
            put("VIA", "Viaduct");
            put("VIADCT", "Viaduct");
            put("VIADUCT", "Viaduct");
            put("VIEW", "View");
            put("VW", "View");
            put("VIEWS", "Views");
            put("VWS", "Views");
            put("VILL", "Village");
            put("VILLAG", "Village");
            put("VILLAGE", "Village");
            put("VILLG", "Village");
            put("VILLIAGE", "Village");
            put("VLG", "Village");
            put("VILLAGES", "Villages");
            put("VLGS", "Villages");
            put("VILLE", "Ville");
            put("VL", "Ville");
            put("VIS", "Vista");
            put("VIST", "Vista");
            put("VISTA", "Vista");
            put("VST", "Vista");
            put("VSTA", "Vista");
            put("WALK", "Walk");
            put("WALKS", "Walks");
            put("WALL", "Wall");
            put("WY", "Way");
            put("WAY", "Way");
            put("WAYS", "Ways");
            put("WELL", "Well");
            put("WL", "Well");
            put("WELLS", "Wells");
            put("WLS", "Wells");


        }
    };

    /**
     * Scans the comma-separated lines once to find two anchors. The street is a line starting with
     * a house number; the state line is a known state followed by a zip, or a state standing alone
     * late in the list. City, apt, name, building and country are then read at fixed offsets from
     * those two indexes. Fallbacks handle a street with no house number, a missing state line and
     * a missing street. A last step splits off digits still attached to the state text.
     */
    static Map<String, String> getAddressComponent(String AddressType, String fullAddress){
        // All eight keys are present from the start, so readers can call get on any of them.
        // Street starts as the raw, untrimmed input, so an input with no comma comes back whole in
        // street with every other value empty.
        Map<String, String> addressValues = new HashMap<>();
        addressValues.put("name", "");
        addressValues.put("building", "");
        addressValues.put("street", fullAddress);
        addressValues.put("apt", "");
        addressValues.put("city", "");
        addressValues.put("state", "");
        addressValues.put("zipcode", "");
        addressValues.put("country", "");

        // Null or empty input returns the defaults at once, with street holding that same null or
        // empty value.
        if(fullAddress == null || fullAddress.isEmpty()){
            return addressValues;
        }

        // Trims, removes one trailing comma and trims again. For example, "12 Main St, Springfield
        // ," becomes "12 Main St, Springfield".
        fullAddress = fullAddress.trim().replaceAll(",$", "").trim();

        // The separator swallows whitespace on both sides of each comma, so lines need no further
        // trimming at their comma ends. Two adjacent commas leave an empty line in the list, which
        // shifts every positional read below.
        final List<String> addressLineItems = Arrays.asList(fullAddress.split("\\s*,\\s*"));

        // Matches a line ending in a five-digit zip or a ZIP+4, with group 1 holding the text
        // before it minus one optional space. For example, "IL 62701-1234" gives "IL" and
        // "62701-1234". Group 1 must then equal a StateABBR key exactly, so "Springfield IL 62701"
        // on one line is not accepted as the state line.
        Pattern yStatePatt = Pattern.compile("(.+?)(?:[ ])?([0-9]{5}(?:-[0-9]{4})?)$");
        // Matches a line that begins with digits, whitespace and a word character, as in "12 Main
        // St"; group 1 is the whole line from its start. "Apt 12", "Main St" and a bare "62701" do
        // not match, because each lacks either the leading digits or the word after them.
        Pattern yStreetPatt = Pattern.compile("^([0-9]+?\\s+\\w+(?:.+)?)");
        // A looser state pattern tried only on the last line: text, at least one space, five
        // digits, then anything. So "IL 62701 USA" gives "IL" and "62701", and any ZIP+4 tail is
        // dropped from the zip.
        Pattern yStatePattMatch = Pattern.compile("(.+?)[ ]+?([0-9]{5}).*?$");
        // Splits a trailing three- to five-digit run off a state value: "IL 6270" gives "IL" and
        // "6270", "Springfield IL 62701" gives "Springfield IL" and "62701".
        Pattern yZip4Patt = Pattern.compile("(.+?)(?:[ ])?([0-9]{3,5})$");


        if(addressLineItems == null){return addressValues;}

        // Fewer than two lines skips all parsing. idxStreet and idxState hold the indexes of the
        // recognized street and state lines, with -1 meaning not found. Every later step places
        // the other parts by their distance from these two indexes.
        if(addressLineItems.size() >= 2){

            int idxStreet = -1;
            int idxState = -1;
            int lineNo = addressLineItems.size();

            // One forward pass over the lines. While no street is known, each line is tried as a
            // street first, and a street line skips the state test. Any other line, and every line
            // after the street, goes to the state test until a state is found. Because each test
            // only runs while its index is still -1, the first match of each kind wins and later
            // candidates are ignored.
            for(int i = 0; i < lineNo; i++){
                String line = addressLineItems.get(i).trim();
                if(line == null){
                    continue;
                }

                if(idxStreet == -1){
                    Matcher street_matcher = yStreetPatt.matcher(line);
                    if(street_matcher.find()){
                        String street_line = street_matcher.group(1).trim();
                        // Removes one trailing non-alphanumeric character, so "12 Main St."
                        // becomes "12 Main St" and its last word can be looked up as a suffix.
                        street_line = street_line.replaceAll("[^A-Za-z0-9]$", "").trim();

                        //Full Street Suffix
                        String lastWord = street_line.substring(street_line.lastIndexOf(" ") + 1);
                        // The last word is everything after the final space, or the whole line if
                        // there is none. It is upper-cased for the lookup. The same text is then
                        // replaced case-insensitively at the end of the line, so "12 Main st"
                        // becomes "12 Main Street", while an unknown last word such as "Broadway"
                        // leaves the line as it was.
                        if(lastWord != null && !lastWord.isEmpty()){
                            String StreetSuffixStr = lastWord.trim().toUpperCase();
                            if(StreetSuffix.containsKey(StreetSuffixStr)){
                                String StreetFullSuffixStr = StreetSuffix.get(StreetSuffixStr);
                                street_line = street_line.replaceAll("(?i)"+StreetSuffixStr+"$", StreetFullSuffixStr);
                            }
                        }

                        addressValues.put("street", street_line);

                        idxStreet = i;

                        // The continue keeps a street line from also being tested as the state
                        // line on the same pass.
                        continue;
                    }

                }


                // The state line is tried in three ways, in order. First comes the full zip
                // pattern on any line. Then, on the last line only, the looser pattern. Last, a
                // line that is nothing but a state name or code, provided it sits in the second
                // half of the list.
                if(idxState == -1){
                    Matcher matcher0 = yStatePatt.matcher(line);
                    if(matcher0.find()){
                        String state_name = matcher0.group(1).trim().toUpperCase();
                        String zipcode = matcher0.group(2).trim();

                        // A zip line whose leading text is not a state key is skipped with
                        // idxState still -1, so a later line can still become the state line.
                        if(StateABBR.containsKey(state_name)) {
                            String tmp = StateABBR.get(state_name);
                            if (!((tmp == null) || (tmp.isEmpty()))) {
                                addressValues.put("state", tmp);
                                addressValues.put("zipcode", zipcode);
                                idxState = i;
                            }
                            else{
                                continue;
                            }
                        }
                        else{
                            continue;
                        }

                    }
                    else {

                            Matcher matcher1 = null;
                            // matcher1 is assigned inside the condition and only when the line is
                            // the last one, so a trailing word after the zip, as in "IL 62701
                            // USA", is accepted only on the final line. Because of the && the
                            // pattern is never run on earlier lines.
                            if ((i == lineNo - 1) && (matcher1 = yStatePattMatch.matcher(line)).find()) {

                            String state_name = matcher1.group(1).trim().toUpperCase();
                            String zipcode = matcher1.group(2).trim();

                            if(StateABBR.containsKey(state_name)) {

                                String tmp = StateABBR.get(state_name);

                                if (!((tmp == null) || (tmp.isEmpty()))) {
                                    addressValues.put("state", tmp);
                                    addressValues.put("zipcode", zipcode);
                                    idxState = i;
                                }
                                else{
                                    continue;
                                }
                            }
                            else{
                                continue;
                            }

                        } else {

                            // A bare state line counts only when i >= lineNo/2 under integer
                            // division; with four lines that means indexes 2 and 3. A first line
                            // reading "Georgia" is therefore not taken as the state. The zip is
                            // set empty because the line carries none.
                            if( (i >= lineNo/2) && (StateABBR.containsKey(line.toUpperCase()))){

                                String tmp = StateABBR.get(line.toUpperCase());
                                if (!((tmp == null) || (tmp.isEmpty()))) {
                                    addressValues.put("state", tmp);
                                    addressValues.put("zipcode", "");
                                    idxState = i;
                                }
                                else{
                                    continue;
                                }

                            }


                            continue;
                        }


                    }
                }
            }

           //Street
            if(idxStreet <= -1) {
                for (int i = 0; i <= lineNo / 2; i++) {
                    String line = addressLineItems.get(i).trim();
                    String[] line_tokens = line.split("\\s+");
                    if (line_tokens.length > 1) {
                        for (String token : line_tokens) {
                            String StreetSuffixStr = token.trim().toUpperCase();
                            if (StreetSuffix.containsKey(StreetSuffixStr)) {
                                String StreetFullSuffixStr = StreetSuffix.get(StreetSuffixStr);
                                // Any token may match, but only a suffix that ends the line is
                                // expanded. Each matching token rewrites street: for "St Louis
                                // Blvd" the ST match stores the line unchanged, then the BLVD
                                // match stores "St Louis Boulevard".
                                String street_full = line.replaceAll("(?i)\\b" + StreetSuffixStr + "$", StreetFullSuffixStr);
                                addressValues.put("street", street_full);

                                // The street index is only fixed when a state line exists and this
                                // line comes before it. Otherwise street keeps the last matching
                                // line seen and the search goes on to lineNo/2.
                                if(idxState > -1){
                                    if(i < idxState){
                                        idxStreet = i;
                                    }
                                }
                            }

                        }
                    }
                    if(idxStreet > -1)
                        break;
                }

                // Still no street, but a state line exists. The line just before the state is the
                // city and the one before that is the street. For example, "North Side,
                // Springfield, IL 62701" has no suffix token, so it yields city "Springfield" and
                // street "North Side" at index 0.
                if(idxStreet == -1){
                    if(idxState > -1){

                        if(idxState > 1){
                            //City
                            addressValues.put("city", addressLineItems.get(idxState-1).trim());

                        }

                        if(idxState >= 2){

                            idxStreet = idxState-2;
                            String line = addressLineItems.get(idxStreet).trim();

                            //Full Street Suffix
                            String lastWord = line.substring(line.lastIndexOf(" ") + 1);
                            if(lastWord != null && !lastWord.isEmpty()) {
                                String StreetSuffixStr = lastWord.trim().toUpperCase();
                                if (StreetSuffix.containsKey(StreetSuffixStr)) {
                                    String StreetFullSuffixStr = StreetSuffix.get(StreetSuffixStr);
                                    line = line.replaceAll("(?i)" + StreetSuffixStr + "$", StreetFullSuffixStr);
                                }
                            }

                            addressValues.put("street", line);

                        }

                    }
                }

            }
            else{
                if(idxStreet == 1){
                    addressValues.put("name", addressLineItems.get(0));
                }
                else if(idxStreet > 1){
                    addressValues.put("name", addressLineItems.get(0));
                    addressValues.put("building", addressLineItems.get(1));
                }
            }


            //state
            if(idxState == -1){

                int countryIdx = lineNo-1;
                String countryStr = addressLineItems.get(countryIdx).trim();
                // The last line becomes the country when it equals USA, United States, US or
                // UnitedStates ignoring case. The positional read below can later overwrite it
                // with any text.
                if((countryStr.toLowerCase()).equals("USA".toLowerCase()) || (countryStr.toLowerCase()).equals("United States".toLowerCase()) || (countryStr.toLowerCase()).equals("US".toLowerCase()) || (countryStr.toLowerCase()).equals("UnitedStates".toLowerCase()) ) {
                    addressValues.put("country", countryStr);
                }

                if(idxStreet > -1){
                    if((idxStreet+1) <= countryIdx)
                        addressValues.put("city", addressLineItems.get(idxStreet+1));
                }

                if(idxStreet > -1){
                    if ((idxStreet+2) <= countryIdx) {
                        addressValues.put("state", addressLineItems.get(idxStreet+2));
                        // Setting idxState here keeps the both-missing fallback further down from
                        // firing for this address.
                        idxState = idxStreet+2;
                    }
                }

                if(idxStreet > -1){
                    if ((idxStreet+3) <= countryIdx){
                        addressValues.put("country", addressLineItems.get(idxStreet+3));
                    }
                }

            }
            else{

                int countryIdx = lineNo-1;

                // With a recognized state line, the last line is stored as country whenever it
                // comes after the state, whatever its text.
                if(idxState < countryIdx){

                    addressValues.put("country", addressLineItems.get(countryIdx));

                }

                int idxDis = idxState - idxStreet;
                if(idxDis == 2){

                    addressValues.put("city", addressLineItems.get(idxState-1));

                }
                if(idxDis == 3){

                    addressValues.put("city", addressLineItems.get(idxState-1));
                    addressValues.put("apt", addressLineItems.get(idxStreet+1));

                }

            }

            // Neither anchor was found, so two or three lines are read purely by position. With
            // four or more lines, street keeps the raw input and only a country word on the last
            // line was stored above.
            if((idxStreet == -1) && (idxState == -1)) {
                if (lineNo == 2) {
                    addressValues.put("street", addressLineItems.get(0));
                    addressValues.put("city", addressLineItems.get(1));
                } else if (lineNo == 3) {
                    addressValues.put("name", addressLineItems.get(0));
                    addressValues.put("street", addressLineItems.get(1));
                    addressValues.put("city", addressLineItems.get(2));
                }
            }

            //zip
            if(!addressValues.get("state").trim().isEmpty()){
                Matcher m5 = yZip4Patt.matcher(addressValues.get("state").trim());
                if (m5.find()) {
                    String tmp = m5.group(1);
                    String zipcode = m5.group(2);
                    addressValues.put("state", tmp);
                    addressValues.put("zipcode", zipcode);
                }

            }

        }

        return addressValues;
    }


    /**
     * Returns the line with its last word replaced by the full StreetSuffix form when that word,
     * upper-cased, is a key: "12 Main Ave" gives "12 Main Avenue". With no space the whole string
     * is the last word, so "blvd" gives "Boulevard". Null, empty input, a trailing space (which
     * makes the last word empty) and an unknown last word all return the input unchanged.
     */
    static String getFullStreetSuffix(String street_line){
        if((street_line != null) && (!street_line.isEmpty())){
            //Full Street Suffix
            String lastWord = street_line.substring(street_line.lastIndexOf(" ") + 1);
            if(lastWord != null && !lastWord.isEmpty()) {
                String StreetSuffixStr = lastWord.trim().toUpperCase();
                if (StreetSuffix.containsKey(StreetSuffixStr)) {
                    String StreetFullSuffixStr = StreetSuffix.get(StreetSuffixStr);
                    street_line = street_line.replaceAll("(?i)" + StreetSuffixStr + "$", StreetFullSuffixStr);
                }
            }
        }

        return street_line;
    }


    /**
     * Works backward from the end of the address. The last two lines are searched for a zip, and
     * the line holding it splits into state and zip; the lines before it are then placed by their
     * count and by whether they start with a digit. It returns null for null or empty input. name,
     * building and apt are only in the map when a branch sets them, so get on those keys can
     * return null. Finally the last word of street is expanded and a state name is turned into its
     * code.
     */
    static Map<String, String> getAddressComponentEx(String AddressType, String fullAddress){
        if(fullAddress == null || fullAddress.isEmpty()){
            return null;
        }

        // The raw List forces a String cast on every read. The input is trimmed before the split,
        // but the street default below is the untrimmed input.
        final List addressLineItems = Arrays.asList(fullAddress.trim().split("\\s*,\\s*"));
        Map<String, String> addressValues = new HashMap<>();
        addressValues.put("street", fullAddress);
        addressValues.put("city", "");
        addressValues.put("state", "");
        addressValues.put("zipcode", "");
        addressValues.put("country", "");

        // Finds the first run of five digits, with an optional -dddd, anywhere in the line. The
        // lazy .*? adds nothing, so group 1 is just the zip, and because the pattern is not
        // anchored "IL 62701 USA" yields "62701".
        Pattern yZip4Patt = Pattern.compile("([0-9]{5}(?:-[0-9]{4})?.*?)");



        if(addressLineItems != null && addressLineItems.size() > 2){
            boolean breakOut = false;
            int size = addressLineItems.size();
            int i = 1;
            // i starts at 1, and the index expression below reduces to size - i, so i of 1 reads
            // the last line and 2 the line before it. Only those two steps do any work. Without a
            // zip the loop runs on until i equals size and breakOut stays false.
            while (i < size) {

                //Start from last element in the address
                String line = ((String)addressLineItems.get((size - 1) - i + 1)).trim();
                if (i == 1 || i == 2) {

                    //looking for zip code
                    Matcher m5 = yZip4Patt.matcher(line);
                    if (m5.find()) {
                        String zipcode = m5.group(1);
                        addressValues.put("zipcode", zipcode);
                        int idxZip = line.indexOf(m5.group(1));
                        // The state is everything before the zip minus the one separator
                        // character, so "IL 62701" gives "IL". A line that is only "62701" has
                        // idxZip 0 and gives an empty state.
                        String state = idxZip > 0?line.substring(0, idxZip -1):"";
                        addressValues.put("state", state.trim());
                        // breakOut, together with the value i holds at the break, tells the
                        // placement step below which line held the zip.
                        breakOut = true;
                        break;
                    } else {

                        // A country word on the last line is stored and stepped over, so the zip
                        // can still be found on the line before it. Other text in these two slots
                        // is kept as state (last line) or city (second-to-last) in case no zip
                        // turns up.
                        if (((line.toLowerCase()).equals("USA".toLowerCase()) || (line.toLowerCase()).equals("United States".toLowerCase()) || (line.toLowerCase()).equals("US".toLowerCase()) || (line.toLowerCase()).equals("UnitedStates".toLowerCase()))) {
                            addressValues.put("country", line);
                            i++;
                            continue;
                        } else {
                            if (i == 1) {
                                addressValues.put("state", line);
                            }
                            if (i == 2) {
                                addressValues.put("city", line);
                            }
                        }
                    }
                }

                i++;
            }

            if(breakOut == true) {
                // l is the index of the line just before the zip line, read as the city, and it
                // also equals the number of lines before the city. For "John, 12 Main St,
                // Springfield, IL 62701" the size is 4 and the zip is at i 1, so l is 2 and the
                // city is "Springfield".
                int l = size - i - 1;
                if(l > 0)
                    addressValues.put("city", ((String)addressLineItems.get(l)).trim());
                if(l <= 1) {
                    addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                }
                else if(l == 2) {
                    //if start with digits, it might be street/apt name
                    Pattern patt = Pattern.compile("^[\\d]+");
                    String line = ((String) addressLineItems.get(0)).trim();
                    Matcher digitsPatt = patt.matcher(line); //use pattern
                    if(digitsPatt.find()) {
                        addressValues.put("apt", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                    }
                    else{
                        boolean bFound = false;
                        int k = 0;
                        for(k=0; k < l; k++) {
                            line = ((String) addressLineItems.get(k)).trim();
                            digitsPatt = patt.matcher(line); //use pattern
                            if(digitsPatt.find()) {
                                bFound = true;
                                addressValues.put("street", ((String) addressLineItems.get(k)).trim());
                                if(k < l-1){
                                    addressValues.put("apt", ((String) addressLineItems.get(k+1)).trim());
                                }
                                else {
                                    addressValues.put("apt", "");
                                }
                                addressValues.put("name", ((String) addressLineItems.get(0)).trim());
                                break;
                            }
                        }

                        if(bFound == false){
                            addressValues.put("apt", ((String) addressLineItems.get(2)).trim());
                            addressValues.put("street", ((String) addressLineItems.get(1)).trim());
                            addressValues.put("name", ((String) addressLineItems.get(0)).trim());
                        }
                    }
                }
                else{
                    // l of 3 and more: the first three lines are taken as building, street and apt.
                    addressValues.put("apt", ((String) addressLineItems.get(2)).trim());
                    addressValues.put("street", ((String) addressLineItems.get(1)).trim());
                    addressValues.put("building", ((String) addressLineItems.get(0)).trim());
                }
            }
            else{

                // No zip was found in the last two lines. Three lines are read as street, city and
                // state, overwriting what the backward walk stored. With five or more lines the
                // walk's state and city stay, and street keeps the raw input.
                if(size == 3) {
                    addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                    addressValues.put("city", ((String) addressLineItems.get(1)).trim());
                    addressValues.put("state", ((String) addressLineItems.get(2)).trim());

                }
                else if(size == 4){
                    String originalStr = (String) addressLineItems.get(size-1);
                    // Four lines ending in a country word are read as street, city, state and
                    // country.
                    if ((originalStr.toLowerCase()).equals("USA".toLowerCase()) || (originalStr.toLowerCase()).equals("United States".toLowerCase()) || (originalStr.toLowerCase()).equals("US".toLowerCase()) || (originalStr.toLowerCase()).equals("UnitedStates".toLowerCase())) {
                        addressValues.put("country", originalStr);
                        addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                        addressValues.put("city", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("state", ((String) addressLineItems.get(2)).trim());
                    }
                    else{
                        //a first word of digits means the first line is the street
                        String firstLine = ((String) addressLineItems.get(0)).trim();
                        int spaceIdx = firstLine.indexOf(' ');
                        String firstWord = spaceIdx >= 0 ? firstLine.substring(0, spaceIdx) : firstLine;
                        // matches() needs the whole first word to be digits, so "12 Main St"
                        // starts a street line but "12B Main St" does not, and is read as a name
                        // instead.
                        if(Pattern.compile("\\d+").matcher(firstWord).matches()) {
                            addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                            addressValues.put("apt", ((String) addressLineItems.get(1)).trim());
                            addressValues.put("city", ((String) addressLineItems.get(2)).trim());
                            addressValues.put("state", ((String) addressLineItems.get(3)).trim());
                        }
                        else{
                            addressValues.put("name", ((String) addressLineItems.get(0)).trim());
                            addressValues.put("street", ((String) addressLineItems.get(1)).trim());
                            addressValues.put("city", ((String) addressLineItems.get(2)).trim());
                            addressValues.put("state", ((String) addressLineItems.get(3)).trim());
                        }
                    }
                }
            }


        }
        else if((addressLineItems != null) && (addressLineItems.size() == 1)) {
            // One line is the trimmed street; two lines are street and city by position.
            addressValues.put("street", ((String) addressLineItems.get(0)).trim());
        }
        else if((addressLineItems != null) && (addressLineItems.size() == 2)) {
            addressValues.put("street", ((String) addressLineItems.get(0)).trim());
            addressValues.put("city", ((String) addressLineItems.get(1)).trim());

        }


        //full street suffix
        if(  (addressValues.containsKey("street")) &&  (!addressValues.get("street").isEmpty()) ){
            String street_line = addressValues.get("street");
            //Full Street Suffix
            String lastWord = street_line.substring(street_line.lastIndexOf(" ") + 1);
            // Applies the same last-word expansion as getFullStreetSuffix to whichever street the
            // branches chose, including the raw input when none chose one.
            if(lastWord != null && !lastWord.isEmpty()) {
                String StreetSuffixStr = lastWord.trim().toUpperCase();
                if (StreetSuffix.containsKey(StreetSuffixStr)) {
                    String StreetFullSuffixStr = StreetSuffix.get(StreetSuffixStr);
                    street_line = street_line.replaceAll("(?i)" + StreetSuffixStr + "$", StreetFullSuffixStr);
                    addressValues.put("street", street_line);
                }
            }
        }


        //full state
        if(  (addressValues.containsKey("state")) &&  (!addressValues.get("state").isEmpty()) ){
            // Upper-cases the state and replaces a full name or a code with the two-letter code,
            // so "Illinois" becomes "IL". Text not in StateABBR, such as "Ontario", keeps its
            // original spelling.
            String state_name = addressValues.get("state").trim().toUpperCase();

            if(StateABBR.containsKey(state_name)) {

                String tmp = StateABBR.get(state_name);
                if (!((tmp == null) || (tmp.isEmpty()))) {
                    addressValues.put("state", tmp);
                }
            }
        }





        return addressValues;
    }


    /**
     * Uses the same backward search for the zip line as getAddressComponentEx, with three
     * differences. The zip must end its line. All eight keys are present from the start. Street
     * and state are returned exactly as found, with no suffix expansion or state-code lookup. Null
     * or empty input returns null.
     */
    static Map<String, String> getAddressComponentWithoutApt(String AddressType, String fullAddress){
        if(fullAddress == null || fullAddress.isEmpty()){
            return null;
        }
        final List addressLineItems = Arrays.asList(fullAddress.trim().split("\\s*,\\s*"));
        Map<String, String> addressValues = new HashMap<>();
        addressValues.put("name", "");
        addressValues.put("building", "");
        addressValues.put("street", fullAddress);
        addressValues.put("apt", "");
        addressValues.put("city", "");
        addressValues.put("state", "");
        addressValues.put("zipcode", "");
        addressValues.put("country", "");

        // Anchored at the end of the line, so a zip or ZIP+4 must end it. "IL 62701" matches but
        // "IL 62701 USA" does not.
        Pattern yZip4Patt = Pattern.compile("([0-9]{5}(?:-[0-9]{4})?$)");



        if(addressLineItems != null && addressLineItems.size() > 2){
            boolean breakOut = false;
            int size = addressLineItems.size();
            int i = 1;
            while (i < size) {
                // Reads index size - i, so i of 1 is the last line and 2 the line before it.
                String line = ((String) addressLineItems.get(size - i)).trim();
                if (i == 1 || i == 2) {
                    Matcher m5 = yZip4Patt.matcher(line);
                    if (m5.find()) {
                        String zipcode = m5.group(1);
                        addressValues.put("zipcode", zipcode);
                        int idxZip = line.indexOf(m5.group(1));
                        String state = idxZip > 0 ? line.substring(0, idxZip - 1) : "";
                        addressValues.put("state", state.trim());
                        breakOut = true;
                        break;
                    } else {
                        // A country word is stored and, unlike other text, takes neither the state
                        // nor the city slot; the shared i++ below moves past it either way.
                        if ((line.toLowerCase()).equals("USA".toLowerCase()) || (line.toLowerCase()).equals("United States".toLowerCase()) || (line.toLowerCase()).equals("US".toLowerCase()) || (line.toLowerCase()).equals("UnitedStates".toLowerCase())) {
                            addressValues.put("country", line);
                        } else {
                            if (i == 1) {
                                addressValues.put("state", line);
                            }
                            if (i == 2) {
                                addressValues.put("city", line);
                            }
                        }
                    }
                }

                i++;
            }

            int l;
            if(breakOut == true) {
                // As in getAddressComponentEx, l is the index of the city line and the number of
                // lines before it. "Acme, Suite 5, 12 Main St, Springfield, IL 62701" gives l of 3
                // and city "Springfield".
                l = size - i - 1;
                if(l > 0)
                    addressValues.put("city", ((String)addressLineItems.get(l)).trim());
                if(l <= 1) {
                    addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                }
                else if(l == 2) {
                    //if start with digits, it might be street/apt name
                    Pattern patt = Pattern.compile("^[\\d]+");
                    String line = ((String) addressLineItems.get(0)).trim();
                    Matcher digitsPatt = patt.matcher(line); //use pattern
                    if(digitsPatt.find()) {
                        addressValues.put("apt", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                    }
                    else{
                        addressValues.put("street", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("building", ((String) addressLineItems.get(0)).trim());
                    }

                }
                else if(l >= 3){

                    Pattern patt = Pattern.compile("^[\\d]+");
                    boolean bFound = false;
                    int k = 0;
                    for(k=0; k < l; k++) {
                        String line = ((String) addressLineItems.get(k)).trim();
                        Matcher digitsPatt = patt.matcher(line); //use pattern
                        if(digitsPatt.find()) {
                            bFound = true;
                            addressValues.put("street", ((String) addressLineItems.get(k)).trim());
                            if(k < l-1){
                                addressValues.put("apt", ((String) addressLineItems.get(k+1)).trim());
                            }
                            else {
                                addressValues.put("apt", "");
                            }
                            addressValues.put("name", ((String) addressLineItems.get(0)).trim());
                            break;
                        }
                    }

                    if(bFound == false){
                        addressValues.put("apt", ((String) addressLineItems.get(2)).trim());
                        addressValues.put("street", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("name", ((String) addressLineItems.get(0)).trim());
                    }
                }

            }
            else{

                // No zip was found. Three lines are read as street, city and state. Four lines are
                // street, city, state and country when the last is a country word, and otherwise
                // street, apt, city and state. With five or more lines only what the backward walk
                // set remains, and street is still the raw input.
                if(size == 3) {
                    addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                    addressValues.put("city", ((String) addressLineItems.get(1)).trim());
                    addressValues.put("state", ((String) addressLineItems.get(2)).trim());

                }
                else if(size == 4){
                    String originalStr = (String) addressLineItems.get(size-1);
                    if ((originalStr.toLowerCase()).equals("USA".toLowerCase()) || (originalStr.toLowerCase()).equals("United States".toLowerCase()) || (originalStr.toLowerCase()).equals("US".toLowerCase()) || (originalStr.toLowerCase()).equals("UnitedStates".toLowerCase())) {
                        addressValues.put("country", originalStr);
                        addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                        addressValues.put("city", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("state", ((String) addressLineItems.get(2)).trim());
                    }
                    else{
                        addressValues.put("street", ((String) addressLineItems.get(0)).trim());
                        addressValues.put("apt", ((String) addressLineItems.get(1)).trim());
                        addressValues.put("city", ((String) addressLineItems.get(2)).trim());
                        addressValues.put("state", ((String) addressLineItems.get(3)).trim());
                    }
                }
            }

        }
        else if((addressLineItems != null) && (addressLineItems.size() == 1)) {
            // One line is the trimmed street; two lines are street and city by position.
            addressValues.put("street", ((String) addressLineItems.get(0)).trim());
        }
        else if((addressLineItems != null) && (addressLineItems.size() == 2)) {
            addressValues.put("street", ((String) addressLineItems.get(0)).trim());
            addressValues.put("city", ((String) addressLineItems.get(1)).trim());

        }



        // Values are returned exactly as cut from the lines, so a state may be a full name such as
        // "Illinois" and a street keeps its abbreviation.
        return addressValues;
    }






}
