/*
 * Defines the fixed catalogue of achievement badges as static arrays and builds each badge's
 * localized description from its type and threshold. BADGES holds all twenty badges in id order.
 * CHECK_BADGE and the four birthday badges are the same instances that appear inside BADGES, so a
 * label, subtitle, description or unlocked value set through one reference shows through the
 * other.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;

import br.com.ixdavel.ctncar.R;

public final class Badge {
    
    public static final Badge CHECK_BADGE;
    public static final Badge[] BADGES;
    public static final Badge[] BIRTHDAY_BADGES;
    

    public final int badgeId;
    public final int type;
    /**
     * This is the count the badge's type is measured against, and it is also the number formatted
     * into the description.
     */
    public final int threshold;
    public final int lockedIcon;
    public final int unlockedIcon;
    /**
     * label, subtitle, description and unlocked are mutable and are filled outside the
     * constructor; only description is written in this class, by buildDescription.
     */
    public String label;
    public String subtitle;
    public String description;
    public int unlocked;
    
    static {
        
        CHECK_BADGE = new Badge(1, 1, 1, R.drawable.badge_check_b, R.drawable.badge_check);
        Badge BIRTHDAY1=new Badge(5, 4, 1, R.drawable.badge_birthday1_b, R.drawable.badge_birthday1);
        Badge BIRTHDAY2=new Badge(6, 4, 2, R.drawable.badge_birthday2_b, R.drawable.badge_birthday2);
        Badge BIRTHDAY3=new Badge(7, 4, 3, R.drawable.badge_birthday3_b, R.drawable.badge_birthday3);
        Badge BIRTHDAY4=new Badge(8, 4, 4, R.drawable.badge_birthday4_b, R.drawable.badge_birthday4);
    
        BADGES = new Badge[] {
                CHECK_BADGE,
                new Badge(2, 5, 10, R.drawable.badge_station10_b, R.drawable.badge_station10),
                new Badge(3, 6, 25, R.drawable.badge_vip25_b, R.drawable.badge_vip25),
                new Badge(4, 6, 50, R.drawable.badge_vip50_b, R.drawable.badge_vip50),
                BIRTHDAY1,
                BIRTHDAY2,
                BIRTHDAY3,
                BIRTHDAY4,
                new Badge(9, 2, 1, R.drawable.badge_fuel1_b, R.drawable.badge_fuel1),
                new Badge(10, 2, 25, R.drawable.badge_fuel25_b, R.drawable.badge_fuel25),
                new Badge(11, 2, 50, R.drawable.badge_fuel50_b, R.drawable.badge_fuel50),
                new Badge(12, 2, 75, R.drawable.badge_fuel75_b, R.drawable.badge_fuel75),
                new Badge(13, 2, 100, R.drawable.badge_fuel100_b, R.drawable.badge_fuel100),
                new Badge(14, 2, 250, R.drawable.badge_fuel250_b, R.drawable.badge_fuel250),
                new Badge(15, 2, 500, R.drawable.badge_fuel500_b, R.drawable.badge_fuel500),
                new Badge(16, 2, 1000, R.drawable.badge_fuel1000_b, R.drawable.badge_fuel1000),
                new Badge(17, 3, 15, R.drawable.badge_filling15_b, R.drawable.badge_filling15),
                new Badge(18, 3, 45, R.drawable.badge_filling45_b, R.drawable.badge_filling45),
                new Badge(19, 3, 90, R.drawable.badge_filling90_b, R.drawable.badge_filling90),
                new Badge(20, 3, 150, R.drawable.badge_filling150_b, R.drawable.badge_filling150)
        };
        
        BIRTHDAY_BADGES = new Badge[] { BIRTHDAY1, BIRTHDAY2, BIRTHDAY3, BIRTHDAY4};
    }
    
    public Badge(int id, int type, int threshold, int lockedRes, int unlockedRes) {
        
        this.badgeId = id;
        this.type=type;
        this.threshold=threshold;
        this.lockedIcon=lockedRes;
        this.unlockedIcon=unlockedRes;
    }
    
    /**
     * Sets description from the type and returns it. Types 2 and 4 pick a singular string when
     * threshold is 1 and a formatted plural otherwise; for example, type 2 with threshold 25
     * formats badge_abastecimentos with 25. An unknown type returns an empty string and leaves
     * description as it was.
     */
    public final String buildDescription(Context context){
        
        Resources res = context.getResources();
        
        switch (type){
            case 1: description = res.getString(R.string.badge_check); break;
            // String.format uses the device's default locale for the number.
            case 2: description = threshold==1?
                    res.getString(R.string.badge_abastecimento) :
                    String.format(res.getString(R.string.badge_abastecimentos),threshold); break;
            case 3: description = String.format(res.getString(R.string.badge_tanque_cheio),threshold); break;
            case 4: description = threshold==1 ?
                    res.getString(R.string.badge_ano):
                    String.format(res.getString(R.string.badge_anos),threshold);
                break;
            // Type 5 uses a fixed string and ignores threshold.
            case 5: description = res.getString(R.string.badge_10_postos); break;
            case 6: description = String.format(res.getString(R.string.badge_vip),threshold); break;
            default: return "";
        }
        
        return description;
    }
}
