package net.zalnolin.BuilderGen;

import net.zalnolin.BuilderGen.action.BuilderGenAction;

public class BuilderGen
{
    
    public static void main( String[] args )
    {
        
        // Only args[0] picks the command (none is an unknown word), and just "build" is handed
        // the whole array.
        switch( args.length == 0 ? "" : args[0] ) {
            case "init":
                BuilderGenAction.init();
                break;
            case "version":
                BuilderGenAction.version();
                break;
            case "build":
                BuilderGenAction.build(args);
                break;
            case "kill":
                BuilderGenAction.kill();
                break;
            case "update":
                BuilderGenAction.update();
                break;
            default:
                System.out.println("Insira um argumento válido");
                break;
        }
    }
}
