/*
 * Bounded max-heap keyed by a double priority. Once full, it keeps the capacity smallest keys: a
 * new entry replaces the root only when its key is below the current largest, and then it sinks
 * into place.
 */
package positive;

final class MaxHeap
{  
   final Object[] values;
   final double[] keys;
   final int capacity;
   int size;
   public Object value;
   public double priority;
   
   public MaxHeap(int capacity)
   {
      values = new Object[capacity];
      keys = new double[capacity];
      this.capacity = capacity;
      size = 0;
   }

   public final void insert(double priority, Object value)
   {
      int index;
      if(size < capacity)
      {
         values[size] = value;
         keys[size] = priority;
         index = size;
         // Sifts up. Java division gives parent 0 for index 0, and the loop stops there.
         int parent = (index - 1) / 2;
         for(; index != 0 && keys[index] > keys[parent]; parent = (parent - 1) / 2)
         {
            Object tmpValue;
            double tmpKey;
            tmpValue = values[parent];
            tmpKey = keys[parent];
            values[parent] = values[index];
            keys[parent] = keys[index];
            values[index] = tmpValue;
            keys[index] = tmpKey;
            index = parent;
         }
         size++;
      }
      else if(priority < keys[0])
      {
         values[0] = value;
         keys[0] = priority;
         siftDown(0);
      }
   }
   
   final void siftDown(int index)
   {
      // child starts at 1, the root's left child, which matches the only index insert passes. The
      // larger child moves up until the parent is no longer smaller.
      for(int child = 1; child < size; child = (child << 1) + 1)
      {
         if(child + 1 < size && keys[child] < keys[child + 1])
            child++;
         if(!(keys[index] < keys[child]))
            break;
         Object tmpValue;
         double tmpKey;
         tmpValue = values[index];
         tmpKey = keys[index];
         values[index] = values[child];
         keys[index] = keys[child];
         values[child] = tmpValue;
         keys[child] = tmpKey;
         index = child;
      }
   }
}
