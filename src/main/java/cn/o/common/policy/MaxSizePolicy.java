package cn.o.common.policy;

import java.util.ArrayList;

/**
 * 最大集合的缓存限制
 */
public class MaxSizePolicy implements Policy {

   /**
    * 最大条数
    */
   private int maxSize;

   /**
    * 对象缓存的集合
    */
   private ArrayList array = new ArrayList();

   public MaxSizePolicy(int maxSize){
       this.maxSize = maxSize;
   }

   /**
    * With maxSize 2, adding a third object first evicts the oldest one and calls back with it. At
    * most maxSize entries remain. An object added again takes one place, as the newest.
    */
   public synchronized void execute(Object callObject, PolicyCallback callback) {
       array.remove(callObject);
       if(array.size() == maxSize){
           callback.callback(array.remove(0));
       }
       array.add(callObject);
   }

   public synchronized void cancle(Object callObject){
       array.remove(callObject);
   }

   public void destory() {
       array.clear();
   }
}
