/*
 * Maps a device model string to a drawable resource id for its icon, returning qbu_ic_nas_unknown
 * when nothing matches. getDrawableResId tries the primary model name first and the display name
 * second. For each name, getImageIdFromModelName lowercases it and checks a chain of exact names
 * and prefixes that return at once. If none match, it splits the name on '-' and chooses by the
 * series prefix, flags from the letters in the second part, and a number taken from its digits. A
 * last prefix table runs only if the result is still unknown.
 */
package com.zalrorel.discovery.others;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalrorel.discovery.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QBW_ServerDisplayHelper {

	/**
	 * Both names may be null or blank, since the helper then returns the unknown icon. The display
	 * name is consulted only when the primary name yields that unknown sentinel.
	 */
	public static int getDrawableResId(String modelName, String displayModelName) {
		int iconResourceId = getImageIdFromModelName(modelName);
		if (iconResourceId == R.drawable.qbu_ic_nas_unknown) {
            iconResourceId = getImageIdFromModelName(displayModelName);
        }

		return  iconResourceId;
	}

	/**
	 * Every branch either returns early or assigns resourceId, which starts as the unknown icon.
	 * The final prefix table relies on that sentinel to detect that no earlier rule matched.
	 */
	private static int getImageIdFromModelName(@Nullable String modelName) {
		int resourceId = R.drawable.qbu_ic_nas_unknown;
		if(modelName != null && !TextUtils.isEmpty(modelName.trim())){
			boolean  is53b_series=false;
			modelName = modelName.toLowerCase(Locale.ROOT);

			// These early returns must come before the generic split logic. For example,
			// "tes-30a85u" would otherwise parse as digits "30", giving bay 0 with no matching
			// range, and would end as unknown.
			if(modelName.startsWith("ipc-hsw")||modelName.startsWith("tank")){//IEI
				resourceId = R.drawable.qbu_ic_iei_default;
				return resourceId;
			}
			else if(modelName.startsWith("tgb") || modelName.startsWith("qgenie")){//Qgenie-officialAccessory
                resourceId=R.drawable.qbu_ic_qgenie;
                return resourceId;
            }
			else if (modelName.startsWith("qb")) { //Qboat
                return R.drawable.qbu_ic_qboat;
            } else if ( isESNAS(modelName) ) {
                return R.drawable.qbu_ic_nas_4u;
            } else if(modelName.startsWith("ts-251c")||modelName.startsWith("ts-212p")) {//put this item to the head of TS series items
				resourceId = R.drawable.qbu_ic_nas_2_212p;
					return resourceId;
			}
			else if(modelName.startsWith("ts-112p")) {// friends of TS-212P
				resourceId = R.drawable.qbu_ic_nas_1_112p;
				return resourceId;
			}
			else if(modelName.startsWith("ts-128")) {
				resourceId = R.drawable.qbu_ic_tas_1;
				return resourceId;
			}
			else if(modelName.startsWith("ts-228")) {
				resourceId = R.drawable.qbu_ic_tas_2;
				return resourceId;
			}
			else if(modelName.equals("d1")) {
				resourceId = R.drawable.qbu_ic_tas_1;
				return resourceId;
			}
			else if(modelName.equals("d2")) {
				resourceId = R.drawable.qbu_ic_nas_2;
				return resourceId;
			}
			else if(modelName.equals("d4")) {
				resourceId = R.drawable.qbu_ic_nas_4;
				return resourceId;
			}
			else if(modelName.equals("s2")) {
				resourceId = R.drawable.qbu_ic_nas_hs;
				return resourceId;
			}
			else if(modelName.startsWith("tes-30a85u")) {
				resourceId = R.drawable.qbu_ic_nas_4u_ts_24;
				return resourceId;
			}

			// The first part before '-' selects the series, and the second part carries the bay
			// digits and letter flags. A name without '-', such as "q600", gives one part, skips
			// every bay rule and is handled only by the fallback table.
			String[] splitString = modelName.split("-");
			String seriesString,bayString;
			String pureNumber;
			if(splitString != null && splitString.length > 0) {
				seriesString = splitString[0];

				// The "is" and "hs" series get a fixed icon without looking at the second part.
				if (seriesString.startsWith("is")) {
					resourceId = R.drawable.qbu_ic_nas_is;
				} else if (seriesString.startsWith("hs")) {
					resourceId = R.drawable.qbu_ic_nas_hs;
				} else if (seriesString.startsWith("tas")){
					if(splitString.length>1&&splitString[1]!=null&&!splitString[1].toString().equals("")){

						bayString=splitString[1];
						// Only the first character of the tas bay part counts. "tas-268" gives "2"
						// and the tas_2 icon, and any other digit gives tas_1. A non-digit first
						// character leaves the icon unknown.
						String firstNumber = bayString.substring(0, 1);
						Pattern p = Pattern.compile("[^0-9]");
						Matcher m = p.matcher(firstNumber);
						pureNumber= m.replaceAll("").trim();
						if (pureNumber != null && !pureNumber.isEmpty() && isNumeric(pureNumber)) {
							int bayNumber = Integer.parseInt(pureNumber);
							if (bayNumber == 2) {
								resourceId = R.drawable.qbu_ic_tas_2;
							} else {
								resourceId = R.drawable.qbu_ic_tas_1;
							}
						} else {
							resourceId = R.drawable.qbu_ic_nas_unknown;
						}
					}
				}else{
					boolean isU_Series=false,isTU_Series=false, isMini_Series=false,isS_series=false,isBR_series=false;
					// The flags are exclusive, and their order matters: "u" is tested before
					// "mini", "s", "53b" and "br". So "882br" sets only the br flag, while a part
					// containing both "u" and "s" counts only as U.
					if(splitString.length>1&&splitString[1]!=null&&!splitString[1].toString().equals("")){

						bayString=splitString[1];
						if (bayString.contains("u"))
						{
							if (bayString.contains("tu")){
								isTU_Series=true;
							}else{
								isU_Series=true;
							}
						}
						else if (bayString.contains("mini"))
						{
							isMini_Series=true;
						}
						else if (bayString.contains("s"))
						{
							isS_series=true;
						}
						else if (bayString.contains("53b"))
						{
							is53b_series=true;
						}
						else if (bayString.contains("br"))
						{
							isBR_series=true;
						}

						// The regex takes the first run of digits in the bay part, so "453b" gives
						// "453" and "882st2" gives "882". A part with no digits falls back to the
						// whole string, which then fails isNumeric and yields unknown.
						Pattern p = Pattern.compile("[^0-9]*([0-9]+).*");
						Matcher m = p.matcher(bayString);
						if (m.matches()) {
							pureNumber= m.group(1).trim();
						}else{
							pureNumber = bayString.trim();
						}
						if (pureNumber==null||pureNumber.isEmpty()||!isNumeric(pureNumber)){
							resourceId = R.drawable.qbu_ic_nas_unknown;
						} else if (seriesString.startsWith("ts") || seriesString.startsWith("gs") || seriesString.startsWith("cs")
								|| seriesString.startsWith("ss") || seriesString.startsWith("tvs") || seriesString.startsWith("tes")) {
							int seriesNumber = Integer.parseInt(pureNumber);
							// The hundreds give the bay count and the last two digits select
							// special layouts, which are tested before the generic bay table.
							// "ts-1282" gives 12 and 82, so it gets nas_1282. "ts-453b" gives 4
							// and 53, which matches no special case, so the 53b flag selects
							// x53b_4.
							int bayNumber = seriesNumber / 100;
							// Once a suffix branch is entered, the later bay tables are skipped.
							// "ts-482" has suffix 82 and bay 4, matches no inner case, and stays
							// unknown until the fallback table.
							if (seriesNumber % 100 == 82) {
								if(isTU_Series){//1580MU,1580MU Turbo
									resourceId = R.drawable.qbu_ic_nas_1580mu;
								}else if(isS_series){//TVS-882ST2
									resourceId = R.drawable.qbu_ic_nas_tvs_882st2;
								}else if(isBR_series){//TVS-882BR
									resourceId = R.drawable.qbu_ic_nas_tvs_882br;
								}
								else if (bayNumber == 6) {//682
									resourceId = R.drawable.qbu_ic_nas_682;
								} else if (bayNumber == 8) {//882
									resourceId = R.drawable.qbu_ic_nas_882;
								} else if (bayNumber == 12) {//1282
									resourceId = R.drawable.qbu_ic_nas_1282;
								}
							}  else if (seriesNumber % 100 == 77) {
								if (bayNumber == 6) {
									resourceId = R.drawable.qbu_ic_nas_682;
								} else if (bayNumber == 8) {
									resourceId = R.drawable.qbu_ic_nas_882;
								} else if (bayNumber == 12) {
									resourceId = R.drawable.qbu_ic_nas_1282;
								}
							} else if (seriesNumber % 100 == 85 && isU_Series) {
								if (bayNumber == 18) {
									resourceId = R.drawable.qbu_ic_nas_3u;
								}
								else if (bayNumber == 30) {
									resourceId = R.drawable.qbu_ic_nas_2479u;
								}
							}else if (seriesNumber % 100 == 73 && (seriesString.startsWith("tvs"))) {
								if (bayNumber == 4) {
									resourceId = R.drawable.qbu_ic_nas_tvs_73_4;
								} else if (bayNumber == 6) {
									resourceId = R.drawable.qbu_ic_nas_tvs_73_6;
								}
								else if (bayNumber == 8) {
									resourceId = R.drawable.qbu_ic_nas_tvs_73_8;
								}
							}
							else if (isU_Series) {
								if (bayNumber > 0 && bayNumber <= 4) {
									resourceId = R.drawable.qbu_ic_nas_1u;
								} else if (bayNumber > 4 && bayNumber <= 8) {
									resourceId = R.drawable.qbu_ic_nas_2u;
								} else if (bayNumber > 8 && bayNumber <= 12) {
									resourceId = R.drawable.qbu_ic_nas_3u;
								} else if (bayNumber > 12 && bayNumber <= 16) {
									resourceId = R.drawable.qbu_ic_nas_4u;
								} else if (bayNumber > 16){
									resourceId = R.drawable.qbu_ic_nas_4u_ts_24;
								}
							}else if(isMini_Series){//mini
								if(bayNumber>0){
									resourceId = R.drawable.qbu_ic_nas_mini;
								}
							}else if(is53b_series){//53B
								if (bayNumber == 2) {
									resourceId = R.drawable.qbu_ic_x53b_2;
								} else if (bayNumber == 4) {
									resourceId = R.drawable.qbu_ic_x53b_4;
								} else if (bayNumber == 6) {
									resourceId = R.drawable.qbu_ic_x53b_6;
								} else if (bayNumber > 0) {
									resourceId = R.drawable.qbu_ic_nas_unknown;
								}
							} else if (bayNumber == 1) {
								resourceId = R.drawable.qbu_ic_nas_1;
							} else if (bayNumber == 2) {
								resourceId = R.drawable.qbu_ic_nas_2;
							} else if (bayNumber == 4) {
								resourceId = R.drawable.qbu_ic_nas_4;
							} else if (bayNumber == 5) {
								resourceId = R.drawable.qbu_ic_nas_5;
							} else if (bayNumber == 6) {
								resourceId = R.drawable.qbu_ic_nas_6;
							} else if (bayNumber == 8) {
								resourceId = R.drawable.qbu_ic_nas_8;
							} else if (bayNumber >= 10 && bayNumber <= 15) {
								resourceId = R.drawable.qbu_ic_nas_10;
							} else if (bayNumber >= 16) {
								resourceId = R.drawable.qbu_ic_nas_16;
							}
						} else if (seriesString.startsWith("vs") || seriesString.startsWith("tds")) {
							// These series use the thousands as the bay count. "tds-16489u" gives
							// 16489/1000 = 16, and with the U flag that maps to nas_4u.
							int bayNumber = Integer.parseInt(pureNumber) / 1000;
							if(isU_Series) {
								if (bayNumber > 0 && bayNumber <= 4) {
									resourceId = R.drawable.qbu_ic_nas_1u;
								} else if (bayNumber > 4 && bayNumber <= 8) {
									resourceId = R.drawable.qbu_ic_nas_2u;
								} else if (bayNumber > 8 && bayNumber <= 12) {
									resourceId = R.drawable.qbu_ic_nas_3u;
								} else if (bayNumber > 12) {
									resourceId = R.drawable.qbu_ic_nas_4u;
								}
							}else if(isMini_Series) {//mini
								if (bayNumber > 0 ) {
									resourceId = R.drawable.qbu_ic_nas_mini;
								}
							}else{
								if (bayNumber == 1) {
									resourceId = R.drawable.qbu_ic_nas_1;
								} else if (bayNumber == 2) {
									resourceId = R.drawable.qbu_ic_nas_2;
								} else if (bayNumber == 4) {
									resourceId = R.drawable.qbu_ic_nas_4;
								} else if (bayNumber == 5) {
									resourceId = R.drawable.qbu_ic_nas_5;
								} else if (bayNumber == 6) {
									resourceId = R.drawable.qbu_ic_nas_6;
								} else if (bayNumber == 8) {
									resourceId = R.drawable.qbu_ic_nas_8;
								} else if (bayNumber >= 10) {
									resourceId = R.drawable.qbu_ic_nas_10;
								}
							}

						} else if (seriesString.startsWith("tbs")) {
							// Every tbs model that reaches this point gets the same icon. It is
							// reached only when its bay part holds digits.
							resourceId = R.drawable.qbu_ic_nas_tbs453a;

						} else {
							if (splitString.length > 1 && splitString[1] != null && !splitString[1].toString().equals("")) {
								// Any other series with a numeric bay part uses the hundreds.
								// "xx-451" gives 4 and the nas_4 icon.
								int bayNumber = Integer.parseInt(pureNumber) / 100;

								if (bayNumber == 1) {
									resourceId = R.drawable.qbu_ic_nas_1;
								} else if (bayNumber == 2) {
									resourceId = R.drawable.qbu_ic_nas_2;
								} else if (bayNumber == 4) {
									resourceId = R.drawable.qbu_ic_nas_4;
								} else if (bayNumber == 5) {
									resourceId = R.drawable.qbu_ic_nas_5;
								} else if (bayNumber == 6) {
									resourceId = R.drawable.qbu_ic_nas_6;
								} else if (bayNumber == 8) {
									resourceId = R.drawable.qbu_ic_nas_8;
								} else if (bayNumber >= 10) {
									resourceId = R.drawable.qbu_ic_nas_10;
								}
							}
						}
					}
				}
			}else{
				resourceId = R.drawable.qbu_ic_nas_unknown;
			}

			// Fall back to known board model prefixes
			if(resourceId==R.drawable.qbu_ic_nas_unknown) {
				splitString = modelName.split("-");
				if (splitString != null && splitString.length > 0) {
					seriesString = splitString[0];

					if (seriesString.startsWith("q600")) {
						resourceId = R.drawable.qbu_ic_nas_1;
					} else if (seriesString.startsWith("q700")) {
						resourceId = R.drawable.qbu_ic_nas_2_212p;
					} else if (seriesString.startsWith("q703")) {
						resourceId = R.drawable.qbu_ic_nas_2;
					} else if (seriesString.startsWith("q800")) {
						resourceId = R.drawable.qbu_ic_nas_4;
					} else if (seriesString.startsWith("q802")) {
						resourceId = R.drawable.qbu_ic_nas_4;
					} else if (seriesString.startsWith("q902")) {
						resourceId = R.drawable.qbu_ic_nas_6;
					} else if (seriesString.startsWith("qe805")) {
						resourceId = R.drawable.qbu_ic_nas_4;
					} else if (seriesString.startsWith("qr802")) {
						resourceId = R.drawable.qbu_ic_nas_4u;
					}
				}
			}

		}
		return  resourceId;
	}

	private static boolean isNumeric(String str) {
		// The pattern needs at least one digit and allows an optional sign and decimal point. An
		// empty string or a digitless string fails.
		return str!=null && str.matches("[-+]?\\d*\\.?\\d+");
	}

	/**
	 * Callers pass an already lowercased, non-null name. The match is a plain "es" prefix test.
	 */
	private static boolean isESNAS( String modelName ) {
		boolean isEsNas = false;

		if ( modelName.toLowerCase().startsWith("es") ) {
			isEsNas = true;
		}
		return isEsNas;
	}
}
