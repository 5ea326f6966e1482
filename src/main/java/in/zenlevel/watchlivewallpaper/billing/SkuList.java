package in.zenlevel.watchlivewallpaper.billing;

import com.android.billingclient.api.Purchase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The products owned, as the purchases reported so far tell; held in memory only.
 */
public class SkuList {

    private static final Set<String> ownedSkus = new HashSet<>();

    public static boolean isSkuOwned(String sku) {
        return ownedSkus.contains(sku);
    }

    static void setOwnedSkus(List<Purchase> purchases) {
        ownedSkus.clear();
        for (Purchase purchase : purchases) {
            ownedSkus.add(purchase.getSku());
        }
    }
}
