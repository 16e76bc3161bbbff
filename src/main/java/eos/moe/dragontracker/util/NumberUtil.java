/*
 * Converts between comma-separated coordinate text and Bukkit Locations, and checks whether
 * strings parse as long integers.
 */
package eos.moe.dragontracker.util;

import org.bukkit.Location;
import org.bukkit.World;

public class NumberUtil {

    // "x,y,z" -> 该世界中的坐标, 格式错误时抛出异常
    public static Location strToLocation(World world, String str) {
        String[] slice = str.split(",");
        // split drops trailing empty parts, so "1,2,3," passes as three parts, while "1,,3" passes
        // this check and then fails in parseDouble.
        if (slice.length != 3) {
            throw new IllegalArgumentException("坐标格式应为 x,y,z : " + str);
        }
        return new Location(world, Double.parseDouble(slice[0]), Double.parseDouble(slice[1]), Double.parseDouble(slice[2]));
    }

    // 坐标 -> "x,y,z", 与 ArrowPointData.parseLocation 读取的格式一致
    public static String locationToStr(Location location) {
        return location.getX() + "," + location.getY() + "," + location.getZ();
    }

    // 全部为整数时返回 true
    public static boolean isDigits(String... strings) {
        // An empty argument list gives true; each value must fit a long, so "+5" passes while
        // "1.5", a null or a 20-digit number gives false.
        for (String str : strings) {
            try {
                Long.parseLong(str);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
