#!/bin/bash
# Unpacks the AARs and links all resources with aapt.
set -e
cd target
rm -rf x r
mkdir x r
p= s=
for a in dependency/*.aar; do
d=x/$(basename $a .aar)
unzip -qo $a -d $d
unzip -qo $d/classes.jar -d classes
p=$p:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
[ -d $d/res ] && s="$s -S $d/res"
done
sed -i 's/<id name=/<item type="id" name=/' x/*/res/values/values.xml
aapt package -f -m --auto-add-overlay --extra-packages ${p#:} -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res $s -I /usr/share/android-framework-res/framework-res.apk -F app.apk
javac -nowarn -d classes $(find r -name R.java)
