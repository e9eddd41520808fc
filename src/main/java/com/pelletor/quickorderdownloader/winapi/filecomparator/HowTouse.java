/*
 * Prints the file names of one fixed folder, sorts them in place with
 * NumericalCompareStringExComparator and prints them again to show the new order. If the folder is
 * missing, list() returns null and the first loop throws NullPointerException.
 */
package com.pelletor.quickorderdownloader.winapi.filecomparator;

import java.io.File;
import java.util.Arrays;

public class HowTouse {

    public static void main(String[] args) {
        NumericalCompareStringExComparator sut = new NumericalCompareStringExComparator();
        File folder = new File("D:\\pdftest\\DemoAlbums\\Album1");
        
        String[] files = folder.list();       
        System.out.println("before");
        System.out.println(files);
        for (String s : files) {
            System.out.println(s);
        }
        
        Arrays.sort(files, sut);


        System.out.println("After");
        for (String s : files) {
            System.out.println(s);
        }


    }

}
