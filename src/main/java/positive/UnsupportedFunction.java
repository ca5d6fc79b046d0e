/*
 * A Function subclass whose two evaluate overloads both throw IllegalStateException. The package
 * constructor passes a zero marker to the private one, which ignores it and hands func to the
 * superclass.
 */
package positive;

final class UnsupportedFunction extends Function
{
    
   @Override
   protected final double evaluate(double[] s, double[] t)
   {
      throw new IllegalStateException();
   }

   @Override
   protected final double evaluate(double[] s, double[] t, double[] ang)
   {
       throw new IllegalStateException();
   }
   
   private UnsupportedFunction(Function func, byte marker)
   {
      super(func);
   }
   
   UnsupportedFunction(Function func)
   {
       this(func, (byte)0);
   }
}
