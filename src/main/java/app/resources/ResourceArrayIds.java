/*
 * Holds two fixed lists of three array resource ids from the app's R class, together with two int
 * constants set to 0 and 1.
 */
package app.resources;

import com.norritec.passmate.R;

public abstract  class ResourceArrayIds
{
    public  final  static int firstIdArray[]= new int[] {R.array.addressType,
            R.array.AdvertisingInterval,
            R.array.AdvertisingTxPower } ;

    public  final  static  int secondIdArray[]= new int[] {R.array.ihex_sec_sel,
            R.array.ihexSelType,
            R.array.valueType };

    public  final  static  int MODE_FIRST=0;
    public  final  static  int MODE_SECOND=1;
}
