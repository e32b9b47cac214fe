/*
 * Supplies two fixed catalogues, vehicle makes and fuel-station flags, as newly built lists of
 * DTOs, and also acts as a location callback that starts an address lookup service. Both fields
 * are typed as Object, and their meaning depends on which constructor ran. Built with a Context,
 * the catalogue methods work: getBandeira indexes into getBandeiras by id minus one, findMarca
 * scans getMarcas by id, and getMarcaNomes sorts the makes with the stored comparator. Built with
 * a UsuarioDAO and UsuarioDTO, only onLocationChanged and the static getMarcas work, and the other
 * methods throw ClassCastException at their casts. Nothing is cached, so every catalogue call
 * allocates its entries again and returns a list the caller may change freely.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.ws.services.FetchAddressService;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.callbacks.LocationCallback;

/**
 * The only state is the two final fields set at construction, and no method writes to them
 * afterwards. The class can therefore be shared between callers, but the constructor chosen fixes
 * for good which half of its methods can run without a ClassCastException.
 */
public final class BandeiraRepository implements LocationCallback {
    // comparador das marcas ou o UsuarioDAO, conforme o construtor usado
    public final Object holder;
    // Context ou o UsuarioDTO, conforme o construtor usado
    public final Object context;

    /**
     * Catalogue constructor. The option value only picks the comparator mode that getMarcaNomes
     * sorts with: 2 selects mode 3, and every other value (0, 1, negatives, anything larger)
     * selects mode 0. The Context is kept unchanged for the resource-based methods.
     */
    public BandeiraRepository(Context context, int option) {
        // Both branches store the context the same way, so the only difference between them is the
        // integer given to MultiComparator.
        if (option != 2) {
            this.holder  = new MultiComparator(0);
            this.context = context;
        } else {
            this.holder = new MultiComparator(3);
            this.context = context;
        }
    }

    /**
     * Location constructor, used for onLocationChanged. With this constructor getMarcaNomes,
     * getBandeira, getBandeiras, getMarcaOutros and the fallback paths of findMarca all fail at
     * their casts, while the static getMarcas still works because it reads neither field.
     */
    public BandeiraRepository(UsuarioDAO test, UsuarioDTO test2) {
        this.holder = test;
        this.context = test2;
    }

    /**
     * Static, so it reads neither field and works under either constructor. Each call builds a new
     * mutable list of 321 makes. Every entry is given an id, a display name and a drawable
     * resource id, in that argument order.
     */
    public static ArrayList<MarcaDTO> getMarcas() {
        // A new list on every call lets getMarcaNomes sort in place without changing the order
        // that findMarca or any other caller sees.
        ArrayList<MarcaDTO> deMarcas = new ArrayList<>();

        // Ids start at 1 and go up by exactly one per entry to 321, with no gaps and no repeats.
        // findMarca matches on this id, so a new make needs an unused id, and the next free one is
        // 322.
        deMarcas.add(new MarcaDTO(1, "Abarth", R.drawable.marca_abarth));
        deMarcas.add(new MarcaDTO(2, "AC Cars", R.drawable.marca_ac_cars));
        deMarcas.add(new MarcaDTO(3, "AC Propulsion", R.drawable.marca_ac_propulsion));
        deMarcas.add(new MarcaDTO(4, "Acura", R.drawable.marca_acura));
        deMarcas.add(new MarcaDTO(5, "Adamo", R.drawable.marca_adamo));
        deMarcas.add(new MarcaDTO(6, "Agrale", R.drawable.marca_agrale));
        deMarcas.add(new MarcaDTO(7, "Aixam", R.drawable.marca_aixam));
        deMarcas.add(new MarcaDTO(8, "AJS", R.drawable.marca_ajs));
        deMarcas.add(new MarcaDTO(9, "Alfa Romeo", R.drawable.marca_alfa_romeo));
        deMarcas.add(new MarcaDTO(10, "Alpina", R.drawable.marca_alpina));
        deMarcas.add(new MarcaDTO(11, "Alpine", R.drawable.marca_alpine));
        deMarcas.add(new MarcaDTO(12, "American Motors", R.drawable.marca_american_motors));
        deMarcas.add(new MarcaDTO(13, "Aprilia", R.drawable.marca_aprilia));
        deMarcas.add(new MarcaDTO(14, "Aptera", R.drawable.marca_aptera));
        deMarcas.add(new MarcaDTO(15, "Ariel", R.drawable.marca_ariel));
        deMarcas.add(new MarcaDTO(16, "ARO", R.drawable.marca_aro));
        deMarcas.add(new MarcaDTO(17, "Artega", R.drawable.marca_artega));
        deMarcas.add(new MarcaDTO(18, "Ascari", R.drawable.marca_ascari));
        deMarcas.add(new MarcaDTO(19, "Ashok Leyland", R.drawable.marca_ashok_leyland));
        deMarcas.add(new MarcaDTO(20, "Asia", R.drawable.marca_asia));
        deMarcas.add(new MarcaDTO(21, "Aston Martin", R.drawable.marca_aston_martin));
        deMarcas.add(new MarcaDTO(22, "Astra", R.drawable.marca_astra));
        deMarcas.add(new MarcaDTO(23, "Audi", R.drawable.marca_audi));
        deMarcas.add(new MarcaDTO(24, "Austin", R.drawable.marca_austin));
        deMarcas.add(new MarcaDTO(25, "Autobacs", R.drawable.marca_autobacs));
        deMarcas.add(new MarcaDTO(26, "Autobianchi", R.drawable.marca_autobianchi));
        deMarcas.add(new MarcaDTO(27, "Avia", R.drawable.marca_avia));
        deMarcas.add(new MarcaDTO(28, "Bajaj", R.drawable.marca_bajaj));
        deMarcas.add(new MarcaDTO(29, "Bellier", R.drawable.marca_bellier));
        deMarcas.add(new MarcaDTO(30, "Benelli", R.drawable.marca_benelli));
        deMarcas.add(new MarcaDTO(31, "Bentley", R.drawable.marca_bentley));
        deMarcas.add(new MarcaDTO(32, "Bertone", R.drawable.marca_bertone));
        deMarcas.add(new MarcaDTO(33, "Beta", R.drawable.marca_beta));
        deMarcas.add(new MarcaDTO(34, "Bimota", R.drawable.marca_bimota));
        deMarcas.add(new MarcaDTO(35, "Bitter Cars", R.drawable.marca_bitter_cars));
        deMarcas.add(new MarcaDTO(36, "BMW", R.drawable.marca_bmw));
        deMarcas.add(new MarcaDTO(37, "Borgward", R.drawable.marca_borgward));
        deMarcas.add(new MarcaDTO(38, "Brabus", R.drawable.marca_brabus));
        deMarcas.add(new MarcaDTO(39, "Bravax", R.drawable.marca_bravax));
        deMarcas.add(new MarcaDTO(40, "Bricklin", R.drawable.marca_bricklin));
        deMarcas.add(new MarcaDTO(41, "Brilliance", R.drawable.marca_brilliance));
        deMarcas.add(new MarcaDTO(42, "Bristol", R.drawable.marca_bristol));
        deMarcas.add(new MarcaDTO(43, "British Leyland", R.drawable.marca_british_leyland));
        deMarcas.add(new MarcaDTO(44, "BRP", R.drawable.marca_brp));
        deMarcas.add(new MarcaDTO(45, "Buell", R.drawable.marca_buell));
        deMarcas.add(new MarcaDTO(46, "Bufori", R.drawable.marca_bufori));
        deMarcas.add(new MarcaDTO(47, "Bugatti", R.drawable.marca_bugatti));
        deMarcas.add(new MarcaDTO(48, "Buick", R.drawable.marca_buick));
        deMarcas.add(new MarcaDTO(49, "BYD", R.drawable.marca_byd));
        deMarcas.add(new MarcaDTO(50, "Cadillac", R.drawable.marca_cadillac));
        deMarcas.add(new MarcaDTO(51, "Cagiva", R.drawable.marca_cagiva));
        deMarcas.add(new MarcaDTO(52, "Callaway", R.drawable.marca_callaway));
        deMarcas.add(new MarcaDTO(53, "Caparo", R.drawable.marca_caparo));
        deMarcas.add(new MarcaDTO(54, "Carbon Motors", R.drawable.marca_carbon_motors));
        deMarcas.add(new MarcaDTO(55, "Carver", R.drawable.marca_carver));
        deMarcas.add(new MarcaDTO(56, "Caterham", R.drawable.marca_caterham));
        deMarcas.add(new MarcaDTO(57, "Chamonix", R.drawable.marca_chamonix));
        deMarcas.add(new MarcaDTO(58, "Chana", R.drawable.marca_chana));
        deMarcas.add(new MarcaDTO(59, "Changan", R.drawable.marca_changan));
        deMarcas.add(new MarcaDTO(60, "Chery", R.drawable.marca_chery));
        deMarcas.add(new MarcaDTO(61, "Chevrolet", R.drawable.marca_chevrolet));
        deMarcas.add(new MarcaDTO(62, "Chrysler", R.drawable.marca_chrysler));
        deMarcas.add(new MarcaDTO(63, "Citroën", R.drawable.marca_citroen));
        deMarcas.add(new MarcaDTO(64, "Cizeta", R.drawable.marca_cizeta));
        deMarcas.add(new MarcaDTO(65, "Coda", R.drawable.marca_coda));
        deMarcas.add(new MarcaDTO(66, "Cord", R.drawable.marca_cord));
        deMarcas.add(new MarcaDTO(67, "Corvette", R.drawable.marca_corvette));
        deMarcas.add(new MarcaDTO(68, "Cross Lander", R.drawable.marca_cross_lander));
        deMarcas.add(new MarcaDTO(69, "Dacia", R.drawable.marca_dacia));
        deMarcas.add(new MarcaDTO(70, "Daelim", R.drawable.marca_daelim));
        deMarcas.add(new MarcaDTO(71, "Daewoo", R.drawable.marca_daewoo));
        deMarcas.add(new MarcaDTO(72, "DAF", R.drawable.marca_daf));
        deMarcas.add(new MarcaDTO(73, "Dafra", R.drawable.marca_dafra));
        deMarcas.add(new MarcaDTO(74, "Daihatsu", R.drawable.marca_daihatsu));
        deMarcas.add(new MarcaDTO(75, "Daimler", R.drawable.marca_daimler));
        deMarcas.add(new MarcaDTO(76, "Datsun", R.drawable.marca_datsun));
        deMarcas.add(new MarcaDTO(77, "Dayun", R.drawable.marca_dayun));
        deMarcas.add(new MarcaDTO(78, "De Tomaso", R.drawable.marca_de_tomaso));
        deMarcas.add(new MarcaDTO(79, "Delorean", R.drawable.marca_delorean));
        deMarcas.add(new MarcaDTO(80, "Devon", R.drawable.marca_devon));
        deMarcas.add(new MarcaDTO(81, "DINA", R.drawable.marca_dina));
        deMarcas.add(new MarcaDTO(82, "Ditally", R.drawable.marca_ditally));
        deMarcas.add(new MarcaDTO(83, "DKW Vemag", R.drawable.marca_dkw_vemag));
        deMarcas.add(new MarcaDTO(84, "Dodge", R.drawable.marca_dodge));
        deMarcas.add(new MarcaDTO(85, "Donkervoort", R.drawable.marca_donkervoort));
        deMarcas.add(new MarcaDTO(86, "DR Motor", R.drawable.marca_dr_motor));
        deMarcas.add(new MarcaDTO(87, "Ducati", R.drawable.marca_ducati));
        deMarcas.add(new MarcaDTO(88, "Duesenberg", R.drawable.marca_duesenberg));
        deMarcas.add(new MarcaDTO(89, "Eagle", R.drawable.marca_eagle));
        deMarcas.add(new MarcaDTO(90, "Effa", R.drawable.marca_effa));
        deMarcas.add(new MarcaDTO(91, "Eicher", R.drawable.marca_eicher));
        deMarcas.add(new MarcaDTO(92, "Elfin", R.drawable.marca_elfin));
        deMarcas.add(new MarcaDTO(93, "Elva", R.drawable.marca_elva));
        deMarcas.add(new MarcaDTO(94, "ERF", R.drawable.marca_erf));
        deMarcas.add(new MarcaDTO(95, "Facel", R.drawable.marca_facel));
        deMarcas.add(new MarcaDTO(96, "FAP", R.drawable.marca_fap));
        deMarcas.add(new MarcaDTO(97, "Faw", R.drawable.marca_faw));
        deMarcas.add(new MarcaDTO(98, "Ferrari", R.drawable.marca_ferrari));
        deMarcas.add(new MarcaDTO(99, "Fiat", R.drawable.marca_fiat));
        deMarcas.add(new MarcaDTO(100, "Fisker", R.drawable.marca_fisker));
        deMarcas.add(new MarcaDTO(101, "Ford", R.drawable.marca_ford));
        deMarcas.add(new MarcaDTO(102, "Foton", R.drawable.marca_foton));
        deMarcas.add(new MarcaDTO(103, "FPV", R.drawable.marca_fpv));
        deMarcas.add(new MarcaDTO(104, "Franklin", R.drawable.marca_franklin));
        deMarcas.add(new MarcaDTO(105, "Freightliner", R.drawable.marca_freightliner));
        deMarcas.add(new MarcaDTO(106, "FSO", R.drawable.marca_fso));
        deMarcas.add(new MarcaDTO(107, "GAZ", R.drawable.marca_gaz));
        deMarcas.add(new MarcaDTO(108, "Geely", R.drawable.marca_geely));
        deMarcas.add(new MarcaDTO(109, "GEM", R.drawable.marca_gem));
        deMarcas.add(new MarcaDTO(110, "General Motors", R.drawable.marca_general_motors));
        deMarcas.add(new MarcaDTO(111, "Geo", R.drawable.marca_geo));
        deMarcas.add(new MarcaDTO(112, "Gilera", R.drawable.marca_gilera));
        deMarcas.add(new MarcaDTO(113, "Ginetta", R.drawable.marca_ginetta));
        deMarcas.add(new MarcaDTO(114, "GMC", R.drawable.marca_gmc));
        deMarcas.add(new MarcaDTO(115, "Great Wall", R.drawable.marca_great_wall));
        deMarcas.add(new MarcaDTO(116, "Gumpert", R.drawable.marca_gumpert));
        deMarcas.add(new MarcaDTO(117, "Gurgel", R.drawable.marca_gurgel));
        deMarcas.add(new MarcaDTO(118, "Hafei", R.drawable.marca_hafei));
        deMarcas.add(new MarcaDTO(119, "Harley Davidson", R.drawable.marca_harley));
        deMarcas.add(new MarcaDTO(120, "Hero", R.drawable.marca_hero));
        deMarcas.add(new MarcaDTO(121, "Hillman", R.drawable.marca_hillman));
        deMarcas.add(new MarcaDTO(122, "Hino", R.drawable.marca_hino));
        deMarcas.add(new MarcaDTO(123, "Hispano", R.drawable.marca_hispano));
        deMarcas.add(new MarcaDTO(124, "Holden", R.drawable.marca_holden));
        deMarcas.add(new MarcaDTO(125, "Hommell", R.drawable.marca_hommell));
        deMarcas.add(new MarcaDTO(126, "Honda", R.drawable.marca_honda));
        deMarcas.add(new MarcaDTO(127, "Honda Moto", R.drawable.marca_honda_motos));
        deMarcas.add(new MarcaDTO(128, "HSV", R.drawable.marca_hsv));
        deMarcas.add(new MarcaDTO(129, "Hummer", R.drawable.marca_hummer));
        deMarcas.add(new MarcaDTO(130, "Hyundai", R.drawable.marca_hyundai));
        deMarcas.add(new MarcaDTO(131, "IH", R.drawable.marca_ih));
        deMarcas.add(new MarcaDTO(132, "IKA", R.drawable.marca_ika));
        deMarcas.add(new MarcaDTO(133, "IKCO", R.drawable.marca_ikco));
        deMarcas.add(new MarcaDTO(134, "Infiniti", R.drawable.marca_infiniti));
        deMarcas.add(new MarcaDTO(135, "Innocenti", R.drawable.marca_innocenti));
        deMarcas.add(new MarcaDTO(136, "Invicta", R.drawable.marca_invicta));
        deMarcas.add(new MarcaDTO(137, "Isdera", R.drawable.marca_isdera));
        deMarcas.add(new MarcaDTO(138, "Isuzu", R.drawable.marca_isuzu));
        deMarcas.add(new MarcaDTO(139, "Iveco", R.drawable.marca_iveco));
        deMarcas.add(new MarcaDTO(140, "Jac Motors", R.drawable.marca_jacmotors));
        deMarcas.add(new MarcaDTO(141, "Jaguar", R.drawable.marca_jaguar));
        deMarcas.add(new MarcaDTO(142, "Jawa", R.drawable.marca_jawa));
        deMarcas.add(new MarcaDTO(143, "Jeep", R.drawable.marca_jeep));
        deMarcas.add(new MarcaDTO(144, "Jensen", R.drawable.marca_jensen));
        deMarcas.add(new MarcaDTO(145, "Jinbei", R.drawable.marca_jinbei));
        deMarcas.add(new MarcaDTO(146, "Kaipan", R.drawable.marca_kaipan));
        deMarcas.add(new MarcaDTO(147, "Kamaz", R.drawable.marca_kamaz));
        deMarcas.add(new MarcaDTO(148, "Karsan", R.drawable.marca_karsan));
        deMarcas.add(new MarcaDTO(149, "Kasinski", R.drawable.marca_kasinski));
        deMarcas.add(new MarcaDTO(150, "Kawasaki", R.drawable.marca_kawasaki));
        deMarcas.add(new MarcaDTO(151, "Kenworth", R.drawable.marca_kenworth));
        deMarcas.add(new MarcaDTO(152, "Kia", R.drawable.marca_kia));
        deMarcas.add(new MarcaDTO(153, "Koenigsegg", R.drawable.marca_koenigsegg));
        deMarcas.add(new MarcaDTO(154, "Ktm", R.drawable.marca_ktm));
        deMarcas.add(new MarcaDTO(155, "Lada", R.drawable.marca_lada));
        deMarcas.add(new MarcaDTO(156, "Lagonda", R.drawable.marca_lagonda));
        deMarcas.add(new MarcaDTO(157, "Lamborghini", R.drawable.marca_lamborguini));
        deMarcas.add(new MarcaDTO(158, "Lancia", R.drawable.marca_lancia));
        deMarcas.add(new MarcaDTO(159, "Land Rover", R.drawable.marca_land_rover));
        deMarcas.add(new MarcaDTO(160, "Landwind", R.drawable.marca_landwind));
        deMarcas.add(new MarcaDTO(161, "Laraki", R.drawable.marca_laraki));
        deMarcas.add(new MarcaDTO(162, "LDV", R.drawable.marca_ldv));
        deMarcas.add(new MarcaDTO(163, "Lexus", R.drawable.marca_lexus));
        deMarcas.add(new MarcaDTO(164, "LIAZ", R.drawable.marca_liaz));
        deMarcas.add(new MarcaDTO(165, "Lifan", R.drawable.marca_lifan));
        deMarcas.add(new MarcaDTO(166, "Ligier", R.drawable.marca_ligier));
        deMarcas.add(new MarcaDTO(167, "Lincoln", R.drawable.marca_lincoln));
        deMarcas.add(new MarcaDTO(168, "Lister", R.drawable.marca_lister));
        deMarcas.add(new MarcaDTO(169, "Lotus", R.drawable.marca_lotus));
        deMarcas.add(new MarcaDTO(170, "Luxgen", R.drawable.marca_luxgen));
        deMarcas.add(new MarcaDTO(171, "Mack", R.drawable.marca_mack));
        deMarcas.add(new MarcaDTO(172, "Magna", R.drawable.marca_magna));
        deMarcas.add(new MarcaDTO(173, "Mahindra", R.drawable.marca_mahindra));
        deMarcas.add(new MarcaDTO(174, "MAN", R.drawable.marca_man));
        deMarcas.add(new MarcaDTO(175, "Mansory", R.drawable.marca_mansory));
        deMarcas.add(new MarcaDTO(176, "Marcos", R.drawable.marca_marcos));
        deMarcas.add(new MarcaDTO(177, "Marussia", R.drawable.marca_marussia));
        deMarcas.add(new MarcaDTO(178, "Maserati", R.drawable.marca_maserati));
        deMarcas.add(new MarcaDTO(179, "Mastretta", R.drawable.marca_mastretta));
        deMarcas.add(new MarcaDTO(180, "Matra", R.drawable.marca_matra));
        deMarcas.add(new MarcaDTO(181, "Maybach", R.drawable.marca_maybach));
        deMarcas.add(new MarcaDTO(182, "MAZ", R.drawable.marca_maz));
        deMarcas.add(new MarcaDTO(183, "Mazda", R.drawable.marca_mazda));
        deMarcas.add(new MarcaDTO(184, "McLaren", R.drawable.marca_mclaren));
        deMarcas.add(new MarcaDTO(185, "Melkus", R.drawable.marca_melkus));
        deMarcas.add(new MarcaDTO(186, "Mercedes-Benz", R.drawable.marca_mercedes_benz));
        deMarcas.add(new MarcaDTO(187, "Mercury", R.drawable.marca_mercury));
        deMarcas.add(new MarcaDTO(188, "MG Motors", R.drawable.marca_mg_motors));
        deMarcas.add(new MarcaDTO(189, "Minardi", R.drawable.marca_minardi));
        deMarcas.add(new MarcaDTO(190, "Mini", R.drawable.marca_mini));
        deMarcas.add(new MarcaDTO(191, "Mitsubishi", R.drawable.marca_mitsubishi));
        deMarcas.add(new MarcaDTO(192, "Mitsuoka", R.drawable.marca_mitsuoka));
        deMarcas.add(new MarcaDTO(193, "Miura", R.drawable.marca_miura));
        deMarcas.add(new MarcaDTO(194, "Morgan", R.drawable.marca_morgan));
        deMarcas.add(new MarcaDTO(195, "Morris", R.drawable.marca_morris));
        deMarcas.add(new MarcaDTO(196, "Mosler Automotive", R.drawable.marca_mosler_automotive));
        deMarcas.add(new MarcaDTO(197, "Mv Agusta", R.drawable.marca_mv_agusta));
        deMarcas.add(new MarcaDTO(198, "Nash", R.drawable.marca_nash));
        deMarcas.add(new MarcaDTO(199, "Navistar", R.drawable.marca_navistar));
        deMarcas.add(new MarcaDTO(200, "Naza", R.drawable.marca_naza));
        deMarcas.add(new MarcaDTO(201, "Neoplan", R.drawable.marca_neoplan));
        deMarcas.add(new MarcaDTO(202, "New Flyer", R.drawable.marca_new_flyer));
        deMarcas.add(new MarcaDTO(203, "Nissan", R.drawable.marca_nissan));
        deMarcas.add(new MarcaDTO(204, "Noble", R.drawable.marca_noble));
        deMarcas.add(new MarcaDTO(205, "Oldsmobile", R.drawable.marca_oldsmobile));
        deMarcas.add(new MarcaDTO(206, "Oltcit", R.drawable.marca_oltcit));
        deMarcas.add(new MarcaDTO(207, "Opel", R.drawable.marca_opel));
        deMarcas.add(new MarcaDTO(208, "Orion", R.drawable.marca_orion));
        deMarcas.add(new MarcaDTO(209, "Paccar", R.drawable.marca_paccar));
        deMarcas.add(new MarcaDTO(210, "Packard", R.drawable.marca_packard));
        deMarcas.add(new MarcaDTO(211, "Pagani", R.drawable.marca_pagani));
        deMarcas.add(new MarcaDTO(212, "Panoz", R.drawable.marca_panoz));
        deMarcas.add(new MarcaDTO(213, "Pars Khodro", R.drawable.marca_pars_khodro));
        deMarcas.add(new MarcaDTO(214, "Perodua", R.drawable.marca_perodua));
        deMarcas.add(new MarcaDTO(215, "Peterbilt", R.drawable.marca_peterbilt));
        deMarcas.add(new MarcaDTO(216, "Peugeot", R.drawable.marca_peugeot));
        deMarcas.add(new MarcaDTO(217, "PGO", R.drawable.marca_pgo));
        deMarcas.add(new MarcaDTO(218, "Piaggio", R.drawable.marca_piaggio));
        deMarcas.add(new MarcaDTO(219, "Plymouth", R.drawable.marca_plymouth));
        deMarcas.add(new MarcaDTO(220, "Polaris", R.drawable.marca_polaris));
        deMarcas.add(new MarcaDTO(221, "Pontiac", R.drawable.marca_pontiac));
        deMarcas.add(new MarcaDTO(222, "Porsche", R.drawable.marca_porshe));
        deMarcas.add(new MarcaDTO(223, "Premier", R.drawable.marca_premier));
        deMarcas.add(new MarcaDTO(224, "Prodrive", R.drawable.marca_prodrive));
        deMarcas.add(new MarcaDTO(225, "Proton", R.drawable.marca_proton));
        deMarcas.add(new MarcaDTO(226, "Puch", R.drawable.marca_puch));
        deMarcas.add(new MarcaDTO(227, "Radical", R.drawable.marca_radical));
        deMarcas.add(new MarcaDTO(228, "Ram", R.drawable.marca_ram));
        deMarcas.add(new MarcaDTO(229, "Rambler", R.drawable.marca_rambler));
        deMarcas.add(new MarcaDTO(230, "Renault", R.drawable.marca_renault));
        deMarcas.add(new MarcaDTO(231, "Renault Samsung", R.drawable.marca_renault_samsung));
        deMarcas.add(new MarcaDTO(232, "Riley", R.drawable.marca_riley));
        deMarcas.add(new MarcaDTO(233, "Robur", R.drawable.marca_robur));
        deMarcas.add(new MarcaDTO(234, "Rolls Royce", R.drawable.marca_rolls_royce));
        deMarcas.add(new MarcaDTO(235, "Rossion", R.drawable.marca_rossion));
        deMarcas.add(new MarcaDTO(236, "Rover", R.drawable.marca_rover));
        deMarcas.add(new MarcaDTO(237, "Ruf", R.drawable.marca_ruf));
        deMarcas.add(new MarcaDTO(238, "Saab", R.drawable.marca_saab));
        deMarcas.add(new MarcaDTO(239, "Saipa", R.drawable.marca_saipa));
        deMarcas.add(new MarcaDTO(240, "Saleen", R.drawable.marca_saleen));
        deMarcas.add(new MarcaDTO(241, "Saturn", R.drawable.marca_saturn));
        deMarcas.add(new MarcaDTO(242, "Scania", R.drawable.marca_scania));
        deMarcas.add(new MarcaDTO(243, "Scion", R.drawable.marca_scion));
        deMarcas.add(new MarcaDTO(244, "Seat", R.drawable.marca_seat));
        deMarcas.add(new MarcaDTO(245, "Setra", R.drawable.marca_setra));
        deMarcas.add(new MarcaDTO(246, "Shelby", R.drawable.marca_shelby));
        deMarcas.add(new MarcaDTO(247, "Shineray", R.drawable.marca_shineray));
        deMarcas.add(new MarcaDTO(248, "Siata", R.drawable.marca_siata));
        deMarcas.add(new MarcaDTO(249, "Sisu", R.drawable.marca_sisu));
        deMarcas.add(new MarcaDTO(250, "Skoda", R.drawable.marca_skoda));
        deMarcas.add(new MarcaDTO(251, "Smart", R.drawable.marca_smart));
        deMarcas.add(new MarcaDTO(252, "Spyker", R.drawable.marca_spyker));
        deMarcas.add(new MarcaDTO(253, "Ssangyong", R.drawable.marca_ssangyoung));
        deMarcas.add(new MarcaDTO(254, "Steyr", R.drawable.marca_steyr));
        deMarcas.add(new MarcaDTO(255, "Studebaker", R.drawable.marca_studebaker));
        deMarcas.add(new MarcaDTO(256, "Subaru", R.drawable.marca_subaru));
        deMarcas.add(new MarcaDTO(257, "Sundown", R.drawable.marca_sundown));
        deMarcas.add(new MarcaDTO(258, "Suzuki", R.drawable.marca_suzuki));
        deMarcas.add(new MarcaDTO(259, "Talbot", R.drawable.marca_talbot));
        deMarcas.add(new MarcaDTO(260, "Tata", R.drawable.marca_tata));
        deMarcas.add(new MarcaDTO(261, "Tatra", R.drawable.marca_tatra));
        deMarcas.add(new MarcaDTO(262, "Tauro", R.drawable.marca_tauro));
        deMarcas.add(new MarcaDTO(263, "Tavria", R.drawable.marca_tavria));
        deMarcas.add(new MarcaDTO(264, "TEMSA", R.drawable.marca_temsa));
        deMarcas.add(new MarcaDTO(265, "Tesla", R.drawable.marca_tesla));
        deMarcas.add(new MarcaDTO(266, "Thai Rung", R.drawable.marca_thai_rung));
        deMarcas.add(new MarcaDTO(267, "Toyota", R.drawable.marca_toyota));
        deMarcas.add(new MarcaDTO(268, "Trabant", R.drawable.marca_trabant));
        deMarcas.add(new MarcaDTO(269, "Traxx", R.drawable.marca_traxx));
        deMarcas.add(new MarcaDTO(270, "Triumph", R.drawable.marca_triumph));
        deMarcas.add(new MarcaDTO(271, "Troller", R.drawable.marca_troller));
        deMarcas.add(new MarcaDTO(272, "Tryumph", R.drawable.marca_tryumph));
        deMarcas.add(new MarcaDTO(273, "TVR", R.drawable.marca_tvr));
        deMarcas.add(new MarcaDTO(274, "TVS", R.drawable.marca_tvs));
        deMarcas.add(new MarcaDTO(275, "UAZ", R.drawable.marca_uaz));
        deMarcas.add(new MarcaDTO(276, "Unimog", R.drawable.marca_unimog));
        deMarcas.add(new MarcaDTO(277, "Vauxhall", R.drawable.marca_vauxhall));
        deMarcas.add(new MarcaDTO(278, "Vector Motors", R.drawable.marca_vector_motors));
        deMarcas.add(new MarcaDTO(279, "Vento", R.drawable.marca_vento));
        deMarcas.add(new MarcaDTO(280, "Venturi", R.drawable.marca_venturi));
        deMarcas.add(new MarcaDTO(281, "Veritas", R.drawable.marca_veritas));
        deMarcas.add(new MarcaDTO(282, "Vespa", R.drawable.marca_vespa));
        deMarcas.add(new MarcaDTO(283, "Volkswagen", R.drawable.marca_volkswagen));
        deMarcas.add(new MarcaDTO(284, "Volvo", R.drawable.marca_volvo));
        deMarcas.add(new MarcaDTO(285, "Wartburg", R.drawable.marca_wartburg));
        deMarcas.add(new MarcaDTO(286, "Western Star", R.drawable.marca_western_star));
        deMarcas.add(new MarcaDTO(287, "Westfield", R.drawable.marca_westfield));
        deMarcas.add(new MarcaDTO(288, "Wiesmann", R.drawable.marca_wiesmann));
        deMarcas.add(new MarcaDTO(289, "Willys", R.drawable.marca_willys));
        deMarcas.add(new MarcaDTO(290, "Yamaha", R.drawable.marca_yamaha));
        deMarcas.add(new MarcaDTO(291, "Yugo", R.drawable.marca_yugo));
        deMarcas.add(new MarcaDTO(292, "Zastava", R.drawable.marca_zastava));
        deMarcas.add(new MarcaDTO(293, "Zenvo", R.drawable.marca_zenvo));
        deMarcas.add(new MarcaDTO(294, "ZiL", R.drawable.marca_zil));
        deMarcas.add(new MarcaDTO(295, "Zimmer", R.drawable.marca_zimmer));
        // From id 296 the entries keep the id sequence but begin again near the front of the
        // alphabet, after an entry starting with Z. Insertion order therefore follows ids only,
        // and any display ordering has to come from the comparator in getMarcaNomes.
        deMarcas.add(new MarcaDTO(296, "Aeon", R.drawable.marca_aeon));
        deMarcas.add(new MarcaDTO(297, "AKT Motos", R.drawable.marca_akt));
        deMarcas.add(new MarcaDTO(298, "Auteco", R.drawable.marca_auteco));
        deMarcas.add(new MarcaDTO(299, "AvtoVAZ", R.drawable.marca_avtovaz));
        deMarcas.add(new MarcaDTO(300, "AZLK", R.drawable.marca_azlk));
        deMarcas.add(new MarcaDTO(301, "DFSK", R.drawable.marca_dfsk));
        deMarcas.add(new MarcaDTO(302, "Dongfeng", R.drawable.marca_dongfeng));
        deMarcas.add(new MarcaDTO(303, "Force Motors", R.drawable.marca_force));
        deMarcas.add(new MarcaDTO(304, "Genesis", R.drawable.marca_genesis));
        deMarcas.add(new MarcaDTO(305, "Haima", R.drawable.marca_haima));
        deMarcas.add(new MarcaDTO(306, "Hartford", R.drawable.marca_hartford));
        deMarcas.add(new MarcaDTO(307, "International", R.drawable.marca_international));
        deMarcas.add(new MarcaDTO(308, "Italika", R.drawable.marca_italika));
        deMarcas.add(new MarcaDTO(309, "John Deere", R.drawable.marca_john_deere));
        deMarcas.add(new MarcaDTO(310, "Keeway", R.drawable.marca_keeway));
        deMarcas.add(new MarcaDTO(311, "KYMCO", R.drawable.marca_kymco));
        deMarcas.add(new MarcaDTO(312, "Maruti Suzuki", R.drawable.marca_maruti));
        deMarcas.add(new MarcaDTO(313, "Moskvitch", R.drawable.marca_moskvitch));
        deMarcas.add(new MarcaDTO(314, "Royal Enfield", R.drawable.marca_royal_enfield));
        deMarcas.add(new MarcaDTO(315, "SYM", R.drawable.marca_sym));
        deMarcas.add(new MarcaDTO(316, "Tofaş", R.drawable.marca_tofas));
        deMarcas.add(new MarcaDTO(317, "UM", R.drawable.marca_um));
        deMarcas.add(new MarcaDTO(318, "Viper", R.drawable.marca_viper));
        deMarcas.add(new MarcaDTO(319, "Wuling", R.drawable.marca_wuling));
        deMarcas.add(new MarcaDTO(320, "ZAZ", R.drawable.marca_zaz));
        // The last entry has id 321, which equals the list size because ids are contiguous from 1.
        // findMarca does not depend on this, since it matches by id rather than by position.
        deMarcas.add(new MarcaDTO(321, "Zotye", R.drawable.marca_zotye));

        return deMarcas;
    }

    /**
     * Retorna um objeto BandeiraDTO com informações da bandeira de acordo com o ID informado
     */
    public BandeiraDTO getBandeira(int bandeiraID) {
        // Throws ClassCastException when the object was built with the UsuarioDAO constructor.
        // This happens before any id check, so even the negative-id path needs the Context
        // constructor.
        Context ctx = (Context) context;
        // The full list of 101 flags is built on every call, even when an early branch returns a
        // placeholder, because its size sets the upper bound for valid ids. The final
        // get(bandeiraID - 1) relies on getBandeiras putting id n at index n - 1. For example, id
        // 3 maps to index 2, which holds the entry with id 3.
        ArrayList<BandeiraDTO> deBandeiras = getBandeiras();

        // outros
        if (bandeiraID <= -1) {
            // Any negative id maps to this entry, not only -1. For example, getBandeira(-7)
            // returns a new "outros" flag whose id is -1 and whose icon is the shield drawable.
            // The check comes before the range test, so a negative value never reaches the index
            // arithmetic.
            return new BandeiraDTO(ctx, -1, R.string.outros, R.drawable.ic_form_bandeira_escudo);
        }

        // nenhuma bandeira foi encontrada
        if (bandeiraID == 0 || bandeiraID > deBandeiras.size()) {
            // An id of zero, or any id above the list size (currently 101), returns a placeholder
            // with id 0 and the generic flag icon. For example, getBandeira(150) gives id 0. This
            // check keeps get(bandeiraID - 1) within 0..size-1, so it never throws
            // IndexOutOfBoundsException.
            return new BandeiraDTO(ctx, 0, R.string.bandeira, R.drawable.ic_bandeira);
        }

        // retorna o objeto bandeira correspondente
        return deBandeiras.get(bandeiraID - 1);
    }

    /**
     * Procura a marca pelo id e retorna o objeto
     *
     */
    public MarcaDTO findMarca(int marcaId) {
        // An id of -1 skips building the 321-entry list and goes straight to the "outros" entry.
        // That is the same result the not-found path gives, only cheaper.
        if (marcaId == -1) {
            return getMarcaOutros();
        } else {
            // The list is rebuilt on every lookup, so one call costs building and scanning up to
            // 321 entries.
            ArrayList<MarcaDTO> marcas = getMarcas();

            // verifica se existe a marca
            for (MarcaDTO marca : marcas) {
                // Matching is by id, not by position, so the result does not depend on list order.
                // If two entries ever shared an id, the first in insertion order would win. For
                // example, findMarca(99) returns the entry with id 99, while findMarca(0) or
                // findMarca(400) finds no match and falls through.
                if (marca.id == marcaId) {
                    return marca;
                }
            }
            // Unknown ids never produce null. They get a newly built "outros" make with id -1.
            // That path casts context to Context, so it throws under the UsuarioDAO constructor
            // even though a found make would not.
            return getMarcaOutros();
        }
    }

    /**
     * Busca o nome de todas as marcas ordenadas
     *
     */
    public ArrayList<Search> getMarcaNomes() {
        // Each call gets a new list, so sorting it in place affects only this result. The next
        // statement casts holder to MultiComparator, which throws ClassCastException under the
        // UsuarioDAO constructor. Collections.sort is stable, so makes the comparator ranks equal
        // keep their relative id order.
        ArrayList<MarcaDTO> marcas = getMarcas();

        // ordena as marcas
        Collections.sort(marcas, (MultiComparator) holder);

        // preenche o retorno com os nomes das marcas
        ArrayList<Search> nomes = new ArrayList<>();
        // Produces one Search per make, 321 in all, in the sorted order. The "outros" entry from
        // getMarcaOutros is not part of this list, so callers that want it must add it themselves.
        for (MarcaDTO marca : marcas) {
            nomes.add(marca.toSearch());
        }

        return nomes;
    }

    /**
     * Retorna uma lista com todas as Bandeiras do sistema.
     */
    public ArrayList<BandeiraDTO> getBandeiras() {
        // A new list is built per call with 101 flags whose ids run from 1 to 101 in order.
        // getBandeira depends on id n sitting at index n - 1. New flags must be appended with the
        // next id (102), never inserted or reordered, or getBandeira would return the wrong entry.
        ArrayList<BandeiraDTO> deBandeiras = new ArrayList<>();
        // Throws ClassCastException under the UsuarioDAO constructor. The same Context instance is
        // passed to every BandeiraDTO created below.
        Context ctx = (Context) context;

        // bandeiras
        deBandeiras.add(new BandeiraDTO(ctx, 1, R.string.bandeira_shell, R.drawable.ic_bandeira_shell));
        // Each flag is built from the Context, its id, a string resource id for its name and a
        // drawable resource id for its icon. The name is therefore resolved through resources
        // rather than stored as a literal.
        deBandeiras.add(new BandeiraDTO(ctx, 2, R.string.bandeira_ipiranga, R.drawable.ic_bandeira_ipiranga));
        deBandeiras.add(new BandeiraDTO(ctx, 3, R.string.bandeira_petrobras, R.drawable.ic_bandeira_petrobras));
        deBandeiras.add(new BandeiraDTO(ctx, 4, R.string.bandeira_bp, R.drawable.ic_bandeira_bp));
        deBandeiras.add(new BandeiraDTO(ctx, 5, R.string.bandeira_ale, R.drawable.ic_bandeira_ale));
        deBandeiras.add(new BandeiraDTO(ctx, 6, R.string.bandeira_equador, R.drawable.ic_bandeira_equador));
        deBandeiras.add(new BandeiraDTO(ctx, 7, R.string.bandeira_atem, R.drawable.ic_bandeira_atem));
        deBandeiras.add(new BandeiraDTO(ctx, 8, R.string.bandeira_total, R.drawable.ic_bandeira_total));
        deBandeiras.add(new BandeiraDTO(ctx, 9, R.string.bandeira_pemex, R.drawable.ic_bandeira_pemex));
        deBandeiras.add(new BandeiraDTO(ctx, 10, R.string.bandeira_lukoil, R.drawable.ic_bandeira_lukoil));
        deBandeiras.add(new BandeiraDTO(ctx, 11, R.string.bandeira_esso, R.drawable.ic_bandeira_esso));
        deBandeiras.add(new BandeiraDTO(ctx, 12, R.string.bandeira_texaco, R.drawable.ic_bandeira_texaco));
        deBandeiras.add(new BandeiraDTO(ctx, 13, R.string.bandeira_orlean, R.drawable.ic_bandeira_orlean));
        deBandeiras.add(new BandeiraDTO(ctx, 14, R.string.bandeira_mobil, R.drawable.ic_bandeira_mobil));
        deBandeiras.add(new BandeiraDTO(ctx, 15, R.string.bandeira_opet, R.drawable.ic_bandeira_opet));
        deBandeiras.add(new BandeiraDTO(ctx, 16, R.string.bandeira_ancap, R.drawable.ic_bandeira_ancap));
        deBandeiras.add(new BandeiraDTO(ctx, 17, R.string.bandeira_exxon, R.drawable.ic_bandeira_exxon));
        deBandeiras.add(new BandeiraDTO(ctx, 18, R.string.bandeira_valero, R.drawable.ic_bandeira_valero));
        deBandeiras.add(new BandeiraDTO(ctx, 19, R.string.bandeira_charrua, R.drawable.ic_bandeira_charrua));
        deBandeiras.add(new BandeiraDTO(ctx, 20, R.string.bandeira_chevron, R.drawable.ic_bandeira_chevron));
        deBandeiras.add(new BandeiraDTO(ctx, 21, R.string.bandeira_benzina, R.drawable.ic_bandeira_benzina));
        deBandeiras.add(new BandeiraDTO(ctx, 22, R.string.bandeira_star, R.drawable.ic_bandeira_star));
        deBandeiras.add(new BandeiraDTO(ctx, 23, R.string.bandeira_bliska, R.drawable.ic_bandeira_bliska));
        deBandeiras.add(new BandeiraDTO(ctx, 24, R.string.bandeira_bharat, R.drawable.ic_bandeira_bharat));
        deBandeiras.add(new BandeiraDTO(ctx, 25, R.string.bandeira_essaroil, R.drawable.ic_bandeira_essaroil));
        deBandeiras.add(new BandeiraDTO(ctx, 26, R.string.bandeira_hpretail, R.drawable.ic_bandeira_hpretail));
        deBandeiras.add(new BandeiraDTO(ctx, 27, R.string.bandeira_petronas, R.drawable.ic_bandeira_petronas));
        deBandeiras.add(new BandeiraDTO(ctx, 28, R.string.bandeira_tesco, R.drawable.ic_bandeira_tesco));
        deBandeiras.add(new BandeiraDTO(ctx, 29, R.string.bandeira_lotos, R.drawable.ic_bandeira_lotos));
        deBandeiras.add(new BandeiraDTO(ctx, 30, R.string.bandeira_circlek, R.drawable.ic_bandeira_circlek));
        deBandeiras.add(new BandeiraDTO(ctx, 31, R.string.bandeira_topaz, R.drawable.ic_bandeira_topaz));
        // Some entries, such as ids 32, 34, 36, 37 and 44, use the generic ic_bandeira drawable.
        // That is the same icon getBandeira gives its id-0 placeholder, so the icon alone cannot
        // tell these flags apart from "not found"; only the id or name can.
        deBandeiras.add(new BandeiraDTO(ctx, 32, R.string.bandeira_maxol, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 33, R.string.bandeira_husky, R.drawable.ic_bandeira_husky));
        deBandeiras.add(new BandeiraDTO(ctx, 34, R.string.bandeira_statoil, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 35, R.string.bandeira_ok, R.drawable.ic_bandeira_ok));
        deBandeiras.add(new BandeiraDTO(ctx, 36, R.string.bandeira_ingo, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 37, R.string.bandeira_best, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 38, R.string.bandeira_petro_canada, R.drawable.ic_bandeira_petro_canada));
        deBandeiras.add(new BandeiraDTO(ctx, 39, R.string.bandeira_macs, R.drawable.ic_bandeira_macs));
        deBandeiras.add(new BandeiraDTO(ctx, 40, R.string.bandeira_repsol, R.drawable.ic_bandeira_repsol));
        deBandeiras.add(new BandeiraDTO(ctx, 41, R.string.bandeira_gazprom, R.drawable.ic_bandeira_gazprom));
        deBandeiras.add(new BandeiraDTO(ctx, 42, R.string.bandeira_arco, R.drawable.ic_bandeira_arco));
        deBandeiras.add(new BandeiraDTO(ctx, 43, R.string.bandeira_sinclair, R.drawable.ic_bandeira_sinclair));
        deBandeiras.add(new BandeiraDTO(ctx, 44, R.string.bandeira_marshal, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 45, R.string.bandeira_aral, R.drawable.ic_bandeira_aral));
        deBandeiras.add(new BandeiraDTO(ctx, 46, R.string.bandeira_ypf, R.drawable.ic_bandeira_ypf));
        deBandeiras.add(new BandeiraDTO(ctx, 47, R.string.bandeira_galp, R.drawable.ic_bandeira_galp));
        deBandeiras.add(new BandeiraDTO(ctx, 48, R.string.bandeira_aloha, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 49, R.string.bandeira_murphy, R.drawable.ic_bandeira_murphy));
        deBandeiras.add(new BandeiraDTO(ctx, 50, R.string.bandeira_sunoco, R.drawable.ic_bandeira_sunoco));
        deBandeiras.add(new BandeiraDTO(ctx, 51, R.string.bandeira_dislub, R.drawable.ic_bandeira_dislub));
        deBandeiras.add(new BandeiraDTO(ctx, 52, R.string.bandeira_carrefour, R.drawable.ic_bandeira_carrefour));
        deBandeiras.add(new BandeiraDTO(ctx, 53, R.string.bandeira_q8, R.drawable.ic_bandeira_q8));
        deBandeiras.add(new BandeiraDTO(ctx, 54, R.string.bandeira_caltex, R.drawable.ic_bandeira_caltex));
        deBandeiras.add(new BandeiraDTO(ctx, 55, R.string.bandeira_oil, R.drawable.ic_bandeira_oil));
        deBandeiras.add(new BandeiraDTO(ctx, 56, R.string.bandeira_okko, R.drawable.ic_bandeira_okko));
        deBandeiras.add(new BandeiraDTO(ctx, 57, R.string.bandeira_petron, R.drawable.ic_bandeira_petron));
        deBandeiras.add(new BandeiraDTO(ctx, 58, R.string.bandeira_samsclub, R.drawable.ic_bandeira_samsclub));
        deBandeiras.add(new BandeiraDTO(ctx, 59, R.string.bandeira_wawa, R.drawable.ic_bandeira_wawa));
        deBandeiras.add(new BandeiraDTO(ctx, 60, R.string.bandeira_walmart, R.drawable.ic_bandeira_walmart));
        deBandeiras.add(new BandeiraDTO(ctx, 61, R.string.bandeira_rodoil, R.drawable.ic_bandeira_rodoil));
        deBandeiras.add(new BandeiraDTO(ctx, 62, R.string.bandeira_extra, R.drawable.ic_bandeira_extra));
        deBandeiras.add(new BandeiraDTO(ctx, 63, R.string.bandeira_okq8, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 64, R.string.bandeira_speedway, R.drawable.ic_bandeira_speedway));
        deBandeiras.add(new BandeiraDTO(ctx, 65, R.string.bandeira_cpc, R.drawable.ic_bandeira_cpc));
        deBandeiras.add(new BandeiraDTO(ctx, 66, R.string.bandeira_pertamina, R.drawable.ic_bandeira_pertamina));
        deBandeiras.add(new BandeiraDTO(ctx, 67, R.string.bandeira_quiktrip, R.drawable.ic_bandeira_quiktrip));
        deBandeiras.add(new BandeiraDTO(ctx, 68, R.string.bandeira_petrolofisi, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 69, R.string.bandeira_cepsa, R.drawable.ic_bandeira_cepsa));
        deBandeiras.add(new BandeiraDTO(ctx, 70, R.string.bandeira_totalerg, R.drawable.ic_bandeira_totalerg));
        deBandeiras.add(new BandeiraDTO(ctx, 71, R.string.bandeira_bhpetrol, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 72, R.string.bandeira_indianoil, R.drawable.ic_bandeira_indianoil));
        deBandeiras.add(new BandeiraDTO(ctx, 73, R.string.bandeira_engen, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 74, R.string.bandeira_phillips66, R.drawable.ic_bandeira_phillips66));
        deBandeiras.add(new BandeiraDTO(ctx, 75, R.string.bandeira_soil, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 76, R.string.bandeira_76, R.drawable.ic_bandeira_76));
        deBandeiras.add(new BandeiraDTO(ctx, 77, R.string.bandeira_jettankstellen, R.drawable.ic_bandeira_jettankstellen));
        deBandeiras.add(new BandeiraDTO(ctx, 78, R.string.bandeira_mol, R.drawable.ic_bandeira_mol));
        deBandeiras.add(new BandeiraDTO(ctx, 79, R.string.bandeira_7eleven, R.drawable.ic_bandeira_7eleven));
        deBandeiras.add(new BandeiraDTO(ctx, 80, R.string.bandeira_sk, R.drawable.ic_bandeira_sk));
        deBandeiras.add(new BandeiraDTO(ctx, 81, R.string.bandeira_gulf, R.drawable.ic_bandeira_gulf));
        deBandeiras.add(new BandeiraDTO(ctx, 82, R.string.bandeira_eni, R.drawable.ic_bandeira_eni));
        deBandeiras.add(new BandeiraDTO(ctx, 83, R.string.bandeira_adnoc, R.drawable.ic_bandeira_adnoc));
        deBandeiras.add(new BandeiraDTO(ctx, 84, R.string.bandeira_gscaltex, R.drawable.ic_bandeira_gscaltex));
        deBandeiras.add(new BandeiraDTO(ctx, 85, R.string.bandeira_copec, R.drawable.ic_bandeira_copec));
        deBandeiras.add(new BandeiraDTO(ctx, 86, R.string.bandeira_citgo, R.drawable.ic_bandeira_citgo));
        deBandeiras.add(new BandeiraDTO(ctx, 87, R.string.bandeira_marathon, R.drawable.ic_bandeira_marathon));
        deBandeiras.add(new BandeiraDTO(ctx, 88, R.string.bandeira_conoco, R.drawable.ic_bandeira_conoco));
        deBandeiras.add(new BandeiraDTO(ctx, 89, R.string.bandeira_cenex, R.drawable.ic_bandeira_cenex));
        deBandeiras.add(new BandeiraDTO(ctx, 90, R.string.bandeira_kroger, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 91, R.string.bandeira_ultramar, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 92, R.string.bandeira_irving, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 93, R.string.bandeira_coles_express, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 94, R.string.bandeira_alon, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 95, R.string.bandeira_costco, R.drawable.ic_bandeira_costco));
        deBandeiras.add(new BandeiraDTO(ctx, 96, R.string.bandeira_sheetz, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 97, R.string.bandeira_holiday, R.drawable.ic_bandeira));
        deBandeiras.add(new BandeiraDTO(ctx, 98, R.string.bandeira_cumberland_farms, R.drawable.ic_bandeira_cumberland_farms));
        deBandeiras.add(new BandeiraDTO(ctx, 99, R.string.bandeira_woolworths, R.drawable.ic_bandeira_woolworths));
        deBandeiras.add(new BandeiraDTO(ctx, 100, R.string.bandeira_kwik_trip, R.drawable.ic_bandeira));
        // The last entry has id 101, which equals the list size. getBandeira treats any id above
        // this as not found, so appending a flag automatically widens the accepted range by one.
        deBandeiras.add(new BandeiraDTO(ctx, 101, R.string.bandeira_caseys, R.drawable.ic_bandeira_caseys));

        return deBandeiras;
    }

    /**
     * Retorna o objeto MarcaDTO referente a Opção de marca "outros"
     */
    public MarcaDTO getMarcaOutros() {
        // Built with the no-argument constructor and then filled field by field. Fields not
        // assigned here keep whatever that constructor leaves in them.
        MarcaDTO marca = new MarcaDTO();

        // -1 is the same id findMarca checks for first, so passing this entry's id back to
        // findMarca yields an equivalent entry.
        marca.id = -1;
        // The name is read from string resources, so it follows the device locale, unlike the
        // fixed names in getMarcas. The cast needs the Context constructor.
        marca.nome = ((Context) context).getString(R.string.outros);
        marca.ordem = R.drawable.marca_outros;

        return marca;
    }

    /**
     * Entry point for location updates via LocationCallback. It needs the UsuarioDAO/UsuarioDTO
     * constructor, because it casts holder and context to those types. Each update starts one
     * FetchAddressService request, and the result comes back asynchronously through the receiver,
     * not as a return value.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The location must not be null. A null location throws NullPointerException here, before
        // any state on the DAO changes.
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // The coordinates are wrapped in a LatLng, which is Parcelable, so it can travel in the
        // intent extras unchanged.
        LatLng latLng = new LatLng(lat, lng);

        // buscando o endereço resumido do usuário
        UsuarioDAO instance = (UsuarioDAO) holder;
        // The user DTO is attached to the DAO before the service is started, so it is already in
        // place when the service can first deliver anything to the receiver.
        instance.usuario = (UsuarioDTO) context;
        // new Handler() binds to the Looper of the calling thread, so the receiver's results are
        // posted back to that thread. On a thread without a Looper this constructor throws
        // RuntimeException. Each location update replaces the DAO's receiver with a new one.
        instance.resultReceiver = instance.new AddressResultReceiver(new Handler());

        // executa o serviço
        Context ctx = (Context) instance.storage;
        // The intent and startService both use the DAO's storage field, cast to Context. If
        // storage holds anything else, this line throws ClassCastException before any service is
        // started.
        Intent intent = new Intent(ctx, FetchAddressService.class);
        // These three extra keys have to match the ones FetchAddressService reads. The receiver
        // extra is the channel the service uses to hand back its answer.
        intent.putExtra("BUSCA_ENDERECO_RECEIVER", instance.resultReceiver);
        intent.putExtra("BUSCA_ENDERECO_LAT_LNG", latLng);
        // The locale sent is always Locale.ENGLISH, whatever the device's current locale is.
        intent.putExtra("BUSCA_ENDERECO_LOCALE", Locale.ENGLISH);
        // startService returns immediately and the lookup runs inside the service. This method
        // itself has no result, and repeated location updates start repeated requests.
        ctx.startService(intent);
    }
}
